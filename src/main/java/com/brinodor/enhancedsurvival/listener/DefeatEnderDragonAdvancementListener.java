/*
 * When any player completes the kill-dragon advancement and the feature is enabled, grants it one
 * tick later to the online players that the configured mode selects. A mode string other than
 * EVERYWHERE or MAIN_ISLAND grants nothing to anyone. A player is granted the advancement by
 * awarding every criterion still remaining in their progress.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public class DefeatEnderDragonAdvancementListener implements Listener {

    private final EnhancedSurvival plugin;

    public DefeatEnderDragonAdvancementListener(EnhancedSurvival plugin) {

        this.plugin = plugin;

    }

    @EventHandler
    public void onPlayerAdvancement(PlayerAdvancementDoneEvent event) {

        NamespacedKey key = new NamespacedKey("minecraft", "end/kill_dragon");
        Advancement adv = Bukkit.getAdvancement(key);

        if (event.getAdvancement().getKey().equals(key) && plugin.config.defeat_ender_dragon_advancement_enabled) {

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
        
                for (Player p: Bukkit.getOnlinePlayers()) {
        
                    switch (plugin.config.defeat_ender_dragon_advancement_mode) {
                        case "EVERYWHERE":
        
                            // EVERYWHERE still requires the player to be in the world named
                            // world_the_end, but at any position within it.
                            if (p.getWorld().getName().equals("world_the_end")) {
        
                                AdvancementProgress progress = p.getAdvancementProgress(adv);
        
                                // Awarding each remaining criterion completes the advancement, and
                                // a player who already has it has no criteria left, so nothing
                                // changes.
                                for (String criteria : progress.getRemainingCriteria())
                                    progress.awardCriteria(criteria);
                                
        
                            }
        
                            break;
        
                        case "MAIN_ISLAND":
        
                            // MAIN_ISLAND keeps only players in world_the_end inside the inclusive
                            // square from -130 to 130 on X and Z, so a player at X 100, Z -140 is
                            // skipped by the continue.
                            if (!(p.getWorld().getName().equals("world_the_end") && p.getLocation().getX() <= 130 && p.getLocation().getX() >= -130 && p.getLocation().getZ() <= 130 && p.getLocation().getZ() >= -130))
                                continue;
        
                            AdvancementProgress progress = p.getAdvancementProgress(adv);
        
                            for (String criteria : progress.getRemainingCriteria())
                                progress.awardCriteria(criteria);
                            
        
                            break;
        
                    }
        
                }
        
            }, 1);

        }

    }

}
