/*
 * Checks /sudo and /supersudo, which run a command as another player. /sudo keeps that player's
 * own permissions, while /supersudo grants every permission for that one command only. Unknown
 * players, a missing command and console use are refused.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.bukkit.GameRules;
import org.junit.jupiter.api.Test;

class SudoCommandTest extends ServerTestBase {

    @Test
    void RunsACommandAsAnotherPlayer() throws Exception {
        start("commands:\n  sudo: true\n  pvp: true\n");
        run("op Steve", "join Steve", "join Alex", "join Bob");
        // The pvp vote is started under Alex's name, as if she typed it.
        assertTrue(run("Steve: /sudo Alex pvp").contains("[Bob] Alex started a vote"));
        // Alex has no permission for gamerule, and /sudo does not give her one.
        assertTrue(run("Steve: /sudo Alex gamerule pvp false").contains("[Alex] I'm sorry"));
        assertTrue(run("Steve: /sudo Nobody pvp").contains("[Steve] Nobody was not found."));
        assertTrue(run("Steve: /sudo Alex").contains("[Steve] Incomplete command. /sudo"));
        assertTrue(run("Steve: /supersudo Alex").contains("[Steve] Incomplete command. /supersudo"));
        assertTrue(run("sudo Alex pvp").contains("Only players can use this command."));
    }

    @Test
    void SuperSudoGrantsEveryPermissionOnlyForTheCommand() throws Exception {
        start("commands:\n  sudo: true\n");
        run("op Steve", "join Steve", "join Alex", "Steve: /supersudo Alex gamerule pvp false");
        assertFalse(server.worlds.getFirst().getGameRuleValue(GameRules.PVP));
        // The granted permissions are gone once the command finishes, so Alex is neither op nor
        // holds the gamerule permission.
        assertFalse(server.getPlayerExact("Alex").isOp() || server.getPlayerExact("Alex").hasPermission("minecraft.command.gamerule"));
        assertTrue(run("Alex: /gamerule pvp true").contains("[Alex] I'm sorry"));
    }
}
