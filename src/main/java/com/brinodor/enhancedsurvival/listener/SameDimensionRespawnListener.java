/*
 * When the config option is on, a player who respawns after death is placed in the dimension of
 * the world named world_nether or world_the_end. Players in any other world, or respawning for
 * another reason, keep the location the server picked. In the nether the code searches random
 * columns for a safe standing spot. In the end it rebuilds a fixed 5x5 obsidian platform with
 * three layers of air above it and respawns the player at its centre.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class SameDimensionRespawnListener implements Listener {
    private final EnhancedSurvival plugin;

    public SameDimensionRespawnListener(EnhancedSurvival plugin) {
        this.plugin = plugin;
    }

    /**
     * Respawns players in the same world where they died
     * @param event the PlayerRespawnEvent dispatched
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player p = event.getPlayer();
        if (event.getRespawnReason().toString().equals("DEATH") && plugin.config.same_dimension_respawn) {
            // The world name picks the branch, and names not listed here fall through with no
            // change.
            switch (p.getWorld().getName()) {
                case "world_nether" -> {
                    // The upper bound of nextInt is exclusive, so x and z fall in -10000..10000.
                    // The added 0.5 centres the player in the block.
                    int x = ThreadLocalRandom.current().nextInt(-10000, 10001);
                    int y = 85;
                    int z = ThreadLocalRandom.current().nextInt(-10000, 10001);
                    Location loc = new Location(p.getWorld(), x + 0.5, y, z + 0.5);
                    boolean safeloc;
                    do {
                        //If it can find a respawn location with empty feet and head positions and a solid, non-magma
                        //block below, the client's respawn position is set to it and the loop exits
                        if (!p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()).isEmpty() ||
                                !p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() + 1, loc.getBlockZ()).isEmpty() ||
                                p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()).getType() == Material.MAGMA_BLOCK ||
                                !p.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()).isSolid()) {
                            safeloc = false;
                            //Checks higher up to y 112
                            if (y < 112 && y >= 85) {
                                // The scan goes upward first: a failed check at 85 moves to 86,
                                // and so on until 112 has been tested.
                                loc = new Location(p.getWorld(), x + 0.5, ++y, z + 0.5);
                            }
                            //If at y 112, continue from below the starting height
                            else if (y == 112) {
                                // The assignment y = 84 also passes 84 as the new height, so the
                                // next test is just below the start and 85 is not retested.
                                loc = new Location(p.getWorld(), x + 0.5, y = 84, z + 0.5);
                            }
                            //Checks lower down to y 32
                            else if (y <= 84 && y > 32) {
                                // The downward scan then tests 83, 82, and so on down to 32.
                                loc = new Location(p.getWorld(), x + 0.5, --y, z + 0.5);
                            }
                            //If at y 32, relocate randomly then repeat this process
                            else if (y == 32) {
                                // Once 32 fails, the column is dropped and a new random x and z
                                // restart the scan at 85. The do-while repeats until some column
                                // passes.
                                x = ThreadLocalRandom.current().nextInt(-10000, 10001);
                                y = 85;
                                z = ThreadLocalRandom.current().nextInt(-10000, 10001);
                                loc = new Location(p.getWorld(), x + 0.5, y, z + 0.5);
                            }
                        }
                        else {
                            safeloc = true;
                            event.setRespawnLocation(loc);
                        }
                    } while (!safeloc);
                }
                case "world_the_end" -> {
                    int y = 48;
                    int z = -2;
                    // Both block data values are created once and reused for all 100 writes in the
                    // last loop (5 by 5 by 4).
                    BlockData obsidian = Material.OBSIDIAN.createBlockData();
                    BlockData air = Material.AIR.createBlockData();
                    // Each loop walks x 98..102 and z -2..2. At x 102 it sets x to 97, so the
                    // loop's x++ starts the next row at 98. Setting x to 102 makes that increment
                    // reach 103 and end the loop.
                    for (int x = 98; x <= 102; x++) {
                        if (!p.getWorld().getBlockData(x, y, z).getMaterial().equals(Material.OBSIDIAN) &&
                                !p.getWorld().getBlockData(x, y, z).getMaterial().equals(Material.AIR)) {
                            // Floor blocks that are neither obsidian nor air are broken naturally
                            // so they drop, before the last loop overwrites them.
                            p.getWorld().getBlockAt(x, y, z).breakNaturally();
                        }
                        if (x == 102) {
                            x = 97;
                            ++z;
                        }
                        if (z == 3) {
                            x = 102;
                        }
                    }
                    y++;
                    z = -2;
                    // This loop clears y 49 to 51. When z reaches 3 it resets to -2 and y rises,
                    // and reaching y 52 ends the loop.
                    for (int x = 98; x <= 102; x++) {
                        if (!p.getWorld().getBlockData(x, y, z).getMaterial().equals(Material.AIR)) {
                            p.getWorld().getBlockAt(x, y, z).breakNaturally();
                        }
                        if (x == 102) {
                            x = 97;
                            ++z;
                        }
                        if (z == 3) {
                            z = -2;
                            ++y;
                        }
                        if (y == 52) {
                            x = 102;
                        }
                    }
                    y = 48;
                    z = -2;
                    for (int x = 98; x <= 102; x++) {
                        // All four layers are rewritten: y 48 becomes the obsidian floor and
                        // 49..51 become air.
                        p.getWorld().setBlockData(x, y, z, y > 48 ? air : obsidian);
                        if (x == 102) {
                            x = 97;
                            ++z;
                        }
                        if (z == 3) {
                            z = -2;
                            ++y;
                        }
                        if (y == 52) {
                            x = 102;
                        }
                    }
                    // The player spawns on top of the floor at the centre of the square, x 100 and
                    // z 0, with yaw 90.
                    event.setRespawnLocation(new Location(p.getWorld(), 100.5, 49, 0.5, 90, 0));
                }
            }
        }
    }
}
