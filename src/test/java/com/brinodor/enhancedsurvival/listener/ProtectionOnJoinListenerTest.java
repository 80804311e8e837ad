/*
 * Checks the three-second damage immunity after a join and that rejoining starts it again.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class ProtectionOnJoinListenerTest extends ServerTestBase {

    @Test
    void NoDamageForThreeSecondsAfterJoining() throws Exception {
        start("protection-on-join: true\n");
        // With one tick per console line, this second hit lands 59 ticks after the join, inside
        // the 60-tick window; the next hit comes at 60.
        run("join Steve", "damage Steve 5", "tick 57", "damage Steve 5");
        assertEquals(20, server.getPlayerExact("Steve").getHealth());
        run("damage Steve 5");
        assertEquals(15, server.getPlayerExact("Steve").getHealth());
        // The hit comes 63 ticks after Alex first joined but only 26 after the rejoin.
        run("join Alex", "tick 30", "quit Alex", "tick 5", "join Alex", "tick 25", "damage Alex 5");
        assertEquals(20, server.getPlayerExact("Alex").getHealth());
    }
}
