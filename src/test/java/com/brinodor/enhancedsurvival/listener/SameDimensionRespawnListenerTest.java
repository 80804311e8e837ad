/*
 * Checks respawning in the dimension of death: open space at the death height in the nether, an
 * obsidian platform in the end, the overworld once the feature is off, and a nether search that
 * passes a magma layer.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;
import org.junit.jupiter.api.Test;

class SameDimensionRespawnListenerTest extends ServerTestBase {

    /**
     * Each death happens at 10 64 10 in the named world.
     */
    Location DieAndRespawn(String world) {
        run("tp Steve 10 64 10 " + world, "kill Steve", "Steve respawn");
        return server.getPlayerExact("Steve").getLocation();
    }

    @Test
    void RespawnsInTheDimensionOfDeath() throws Exception {
        start("same-dimension-respawn: true\n");
        run("join Steve");
        Location nether = DieAndRespawn("world_nether");
        World world = nether.getWorld();
        assertEquals("world_nether", world.getName());
        assertTrue(world.getBlockAt(nether.getBlockX(), 64, nether.getBlockZ()).isEmpty() && nether.getBlockY() == 64);
        Location end = DieAndRespawn("world_the_end");
        // Steve stands centred on the platform, feet at y 49, on the obsidian layer at y 48 that
        // the loops check.
        assertEquals("world_the_end 100.50 49.00 0.50", end.toString());
        for (int x = 98; x <= 102; x++)
            for (int z = -2; z <= 2; z++) {
                assertEquals(Material.OBSIDIAN, end.getWorld().getBlockAt(x, 48, z).getType());
                assertTrue(end.getWorld().getBlockAt(x, 51, z).isEmpty());
            }
        run("enhancedsurvival same-dimension-respawn false");
        assertEquals("world", DieAndRespawn("world_the_end").getWorld().getName());
    }

    @Test
    void NetherSearchPassesMagma() throws Exception {
        start("same-dimension-respawn: true\n");
        ((CraftWorld) server.worlds.get(1)).ground = y -> y == 63 ? Material.MAGMA_BLOCK : y <= 40 ? Material.NETHERRACK : Material.AIR;
        run("join Steve");
        // With magma at y 63 and netherrack from y 40 down, y 41 is the first free block on the
        // netherrack, below the magma.
        assertEquals(41, DieAndRespawn("world_nether").getBlockY());
    }
}
