package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class ProtectionOnJoinListener implements Listener {
    private final EnhancedSurvival plugin;

    public ProtectionOnJoinListener(EnhancedSurvival plugin) {
        this.plugin = plugin;
    }

    /**
     * Maps each protected player to the task id of their pending removal, so quitting can cancel
     * it.
     */
    Map<UUID, Integer> protection_on_join = new HashMap<>();

    /**
     * Enables spawn protection for players when they join the server
     * @param event the PlayerJoinEvent dispatched
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (plugin.config.protection_on_join) {
            // 60 ticks is 3 seconds at 20 ticks per second. Damage is cancelled while the player's
            // entry exists.
            BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, () ->
                    protection_on_join.remove(p.getUniqueId()), 60L);
            protection_on_join.put(p.getUniqueId(), task.getTaskId());
        }
    }

    /**
     * Prevents spawn protection players from being damaged
     * @param event the EntityDamageEvent dispatched
     */
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player && protection_on_join.containsKey(event.getEntity().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    /**
     * Disables spawn protection for players when they leave the server
     * @param event the PlayerQuitEvent dispatched
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        if (protection_on_join.containsKey(p.getUniqueId())) {
            Bukkit.getScheduler().cancelTask(protection_on_join.get(p.getUniqueId()));
            // The entry stays one more tick, so damage during the quit tick is still cancelled.
            Bukkit.getScheduler().runTaskLater(plugin, () ->
                    protection_on_join.remove(p.getUniqueId()), 1L);
        }
    }
}
