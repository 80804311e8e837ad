package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks /invsee: an op opens another player's inventory, as the status line shows, while unknown
 * names, a missing argument, console use and non-ops are refused with their messages. The last
 * line checks that player names complete from the typed prefix.
 */
class InvseeCommandTest extends ServerTestBase {

    @Test
    void OpensAnotherPlayersInventory() throws Exception {
        start("commands:\n  invsee: true\n");
        run("op Steve", "join Steve", "join Alex", "Steve: /invsee Alex");
        assertTrue(run("status Steve").contains("open inventory Alex"));
        assertTrue(run("Steve: /invsee Nobody").contains("[Steve] Nobody was not found."));
        assertTrue(run("Steve: /invsee").contains("[Steve] Incomplete command."));
        assertTrue(run("invsee Alex").contains("Only players can use this command."));
        assertTrue(run("Alex: /invsee Steve").contains("[Alex] I'm sorry"));
        assertEquals(List.of("Alex"), server.tabComplete(server.getPlayerExact("Steve"), "/invsee A"));
    }
}
