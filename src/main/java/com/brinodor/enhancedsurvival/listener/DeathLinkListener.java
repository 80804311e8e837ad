/*
 * Links deaths: when a player in survival or adventure dies, every player who was online at that
 * moment is damaged by the maximum double value one tick later. The resurrection handler reads the
 * list that the kill loop fills, so totems do not save those players.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathLinkListener implements Listener {

    private final EnhancedSurvival plugin;

    public DeathLinkListener(EnhancedSurvival plugin) {

        this.plugin = plugin;

    }

    // Players currently being killed by the death link; their totems must not save them
    List<UUID> resurrection_cancel = new ArrayList<>();

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {

        // Deaths whose last damage cause is CUSTOM are ignored, while a null cause still triggers
        // the link.
        if (plugin.config.death_link && (event.getPlayer().getLastDamageCause() == null || !event.getPlayer().getLastDamageCause().getCause().name().equals("CUSTOM")) && (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) || event.getPlayer().getGameMode().equals(GameMode.ADVENTURE))) {

            Collection<? extends Player> players = Bukkit.getOnlinePlayers();

            Bukkit.getScheduler().runTaskLater(plugin, () -> {

                for (Player p: players){
        
                    // The UUID stays in the list only while damage runs, so onPlayerResurrection
                    // cancels the totem use caused by this hit and no other.
                    resurrection_cancel.add(p.getUniqueId());
                    p.damage(Double.MAX_VALUE);
                    resurrection_cancel.remove(p.getUniqueId());

                }

            }, 1);

        }

    }

    /**
     * At highest priority this cancel runs after handlers registered at lower priorities.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerResurrection(EntityResurrectEvent event) {

        if (event.getEntity() instanceof Player && resurrection_cancel.contains(event.getEntity().getUniqueId()))
            event.setCancelled(true);

    }

}
