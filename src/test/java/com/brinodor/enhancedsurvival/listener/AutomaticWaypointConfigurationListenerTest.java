/*
 * Checks that a player listed in the waypoint map gets the listed colour on joining, whether it is
 * a name ("BLUE" shows as 5555FF) or hex text. The Example1 entry is not applied, and nothing is
 * applied once the feature is disabled, even to a player added later.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class AutomaticWaypointConfigurationListenerTest extends ServerTestBase {

    @Test
    void ListedPlayersGetTheirColourOnJoin() throws Exception {
        start("automatic-waypoint-configuration:\n  enabled: true\n  players:\n    Example1: BLUE\n    Steve: BLUE\n    Alex: FF5555\n");
        run("join Steve", "join Alex", "join Example1");
        assertTrue(run("status Steve").contains("waypoint 5555FF"));
        assertTrue(run("status Alex").contains("waypoint FF5555"));
        assertTrue(run("status Example1").contains("waypoint none"));
        // Bob is added only after the feature is off, so his rejoin gives no waypoint colour.
        run("enhancedsurvival automatic-waypoint-configuration.enabled false", "join Bob", "enhancedsurvival automatic-waypoint-configuration.players Bob RED", "quit Bob", "join Bob");
        assertTrue(run("status Bob").contains("waypoint none"));
    }
}
