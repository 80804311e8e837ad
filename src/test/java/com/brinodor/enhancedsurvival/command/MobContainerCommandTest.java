/*
 * Checks /mobcontainer: without a name it gives the sender an empty Mob Container, and with a name
 * it gives one to that player. Unknown names and console use are refused.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class MobContainerCommandTest extends ServerTestBase {

    @Test
    void GivesAnEmptyMobContainer() throws Exception {
        start("commands:\n  mobcontainer: true\n");
        run("op Steve", "join Steve", "join Alex", "Steve: /mobcontainer", "Steve: /mobcontainer Alex");
        for (String name : new String[] { "Steve", "Alex" })
            assertTrue(run("status " + name).contains("holding ECHO_SHARD \"Mob Container\" [item.minecraft.bundle.empty]"), name);
        assertTrue(run("Steve: /mobcontainer Nobody").contains("[Steve] Nobody was not found."));
        assertTrue(run("mobcontainer").contains("Only players can use this command."));
    }
}
