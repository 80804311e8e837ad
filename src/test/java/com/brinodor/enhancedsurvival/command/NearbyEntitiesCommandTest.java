/*
 * Checks /nearbyentities, which counts entities by type inside the given x, y and z distances
 * around the player. It takes either "all" or a single entity type, and it reports a bad distance,
 * an unknown type or missing distances. Tab completion offers "all" and entity type names by
 * prefix.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import java.util.List;

import org.junit.jupiter.api.Test;

class NearbyEntitiesCommandTest extends ServerTestBase {

    @Test
    void CountsEntitiesAroundThePlayer() throws Exception {
        start("commands:\n  nearbyentities: true\n");
        // The last pig is summoned far away at 40, 64, 40 and must not be counted, so the pig
        // count within 10 is 2.
        run("op Steve", "join Steve", "summon pig 3 64 3", "summon pig 4 64 4", "summon cow 2 64 2", "summon ender_dragon 5 64 5", "summon pig 40 64 40");
        String all = run("Steve: /nearbyentities all 10 10 10");
        assertTrue(all.contains("entity.minecraft.pig: 2") && all.contains("entity.minecraft.cow: 1") && all.contains("entity.minecraft.ender_dragon: 1"), all);
        assertTrue(run("Steve: /nearbyentities pig 10 10 10").contains("[Steve] entity.minecraft.pig: 2"));
        assertTrue(run("Steve: /nearbyentities ender_dragon 10 10 10").contains("[Steve] entity.minecraft.ender_dragon: 1"));
        assertTrue(run("Steve: /nearbyentities pig x 10 10").contains("Distanza non valida."));
        assertTrue(run("Steve: /nearbyentities unicorn 10 10 10").contains("Entità non valida."));
        // A single distance is not enough and counts as incomplete.
        assertTrue(run("Steve: /nearbyentities all 1").contains("Comando incompleto."));
        assertEquals(List.of("all"), server.tabComplete(server.getPlayerExact("Steve"), "/nearbyentities a"));
        // Type names are suggested in upper case, and the case-insensitive prefix "pi" matches
        // PIG.
        assertEquals(List.of("PIG"), server.tabComplete(server.getPlayerExact("Steve"), "/nearbyentities pi"));
    }
}
