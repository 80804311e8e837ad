/*
 * Checks /healthlink: it is refused while HealthLink is off, and once enabled it sets every
 * player's health, shown on Alex after Steve runs it. A bad number and a missing argument get
 * their own messages.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class HealthLinkCommandTest extends ServerTestBase {

    @Test
    void SetsTheSharedHealth() throws Exception {
        start("commands:\n  healthlink: true\n");
        run("op Steve", "join Steve", "join Alex");
        assertTrue(run("Steve: /healthlink 10").contains("[Steve] HealthLink is not enabled."));
        run("enhancedsurvival health-link.enabled true", "Steve: /healthlink 10");
        assertEquals(10, server.getPlayerExact("Alex").getHealth());
        assertTrue(run("Steve: /healthlink abc").contains("[Steve] Invalid health value."));
        assertTrue(run("Steve: /healthlink").contains("[Steve] Incomplete command. /healthlink"));
    }
}
