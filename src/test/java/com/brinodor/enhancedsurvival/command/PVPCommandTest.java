/*
 * Checks /pvp. A non-op starts or joins a vote whose direction follows the current state, a
 * majority of non-ops switches the PVP game rule, and an unfinished vote lapses after a fixed
 * number of ticks. An op can set the rule directly with an argument. The helper checks the rule in
 * every world at once, since a switch must reach them all.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.bukkit.Bukkit;
import org.bukkit.GameRules;
import org.junit.jupiter.api.Test;

class PVPCommandTest extends ServerTestBase {

    boolean PVPInEveryWorld(boolean state) {
        return Bukkit.getWorlds().stream().allMatch(world -> world.getGameRuleValue(GameRules.PVP) == state);
    }

    @Test
    void MajorityOfNonOpsSwitchesPVP() throws Exception {
        start("commands:\n  pvp: true\n");
        run("op Oscar", "join Oscar", "join Steve", "join Alex", "join Bob");
        // With three non-ops online, Steve's vote is announced but does not yet change PVP.
        assertTrue(run("Steve: /pvp").contains("[Bob] Steve started a vote to disable PVP"));
        assertTrue(PVPInEveryWorld(true));
        // Alex's second vote makes two of three, which passes, and the result is announced to the
        // op too.
        assertTrue(run("Alex: /pvp").contains("[Oscar] The vote passed: PVP disabled."));
        assertTrue(PVPInEveryWorld(false));
        // After a passed vote, no expiry message follows.
        assertTrue(run("tick 600").isEmpty());
    }

    @Test
    void VoteBranchesAndDirectSwitches() throws Exception {
        start("commands:\n  pvp: true\n");
        run("op Oscar", "join Oscar", "join Steve", "join Alex", "join Bob", "Steve: /pvp");
        assertTrue(run("Steve: /pvp").contains("[Steve] You have already voted."));
        assertFalse(run("tick 597").contains("The vote did not pass."));
        // No failure message after 597 ticks, then one on the next tick: the vote lapses on the
        // 598th tick counted here.
        assertTrue(run("tick 1").contains("[Alex] The vote did not pass."));
        assertTrue(run("Alex: /pvp").contains("Alex started a vote"));
        // Only operators may give the true or false argument.
        assertTrue(run("Steve: /pvp false").contains("[Steve] Only operators can do this."));
        assertTrue(run("Oscar: /pvp false").contains("[Bob] PVP disabled."));
        // With PVP now off, a new vote asks to enable it.
        assertTrue(run("Bob: /pvp").contains("Bob started a vote to enable PVP"));
        assertTrue(PVPInEveryWorld(false));
        // The plain game rule command, from an op or from the console, also changes every world.
        run("Oscar: /gamerule pvp true");
        assertTrue(PVPInEveryWorld(true));
        run("minecraft:gamerule pvp false");
        assertTrue(PVPInEveryWorld(false));
        assertTrue(run("Oscar tab /pvp ").contains("suggestions: true false"));
    }
}
