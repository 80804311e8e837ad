/*
 * Checks that a command listed in the config runs for a non-op player, also under its namespaced
 * label, while an unlisted command stays refused, that the player is never given the command's
 * permission, and that switching the feature off at runtime refuses the listed command again.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class OPsCommandsToNonOPsListenerTest extends ServerTestBase {

    @Test
    void ListedCommandsWorkForNonOps() throws Exception {
        start("ops-commands-to-non-ops:\n  enabled: true\n  commands: [gamerule]\n");
        run("join Alex");
        assertTrue(run("Alex: /gamerule pvp false").contains("[Alex] Gamerule pvp: world=false world_nether=false world_the_end=false"));
        assertTrue(run("Alex: /minecraft:gamerule pvp true").contains("world=true world_nether=true world_the_end=true"));
        assertTrue(run("Alex: /give Alex totem_of_undying").contains("[Alex] I'm sorry"));
        assertFalse(server.getPlayerExact("Alex").hasPermission("minecraft.command.gamerule"));
        run("enhancedsurvival ops-commands-to-non-ops.enabled false");
        assertTrue(run("Alex: /gamerule pvp false").contains("[Alex] I'm sorry"));
    }
}
