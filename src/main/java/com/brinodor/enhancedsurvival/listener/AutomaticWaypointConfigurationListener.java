/*
 * On join, gives a player the waypoint color stored for their UUID in the plugin config, when the
 * automatic waypoint feature is enabled. The color is only set when the player has none or has a
 * different one, so a matching color is left as it is.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AutomaticWaypointConfigurationListener implements Listener {

    private final EnhancedSurvival plugin;

    public AutomaticWaypointConfigurationListener(EnhancedSurvival plugin) {

        this.plugin = plugin;

    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (plugin.config.automatic_waypoint_configuration_list.containsKey(p.getUniqueId()) && plugin.config.automatic_waypoint_configuration_enabled) {

            // The null check comes first because calling equals on a null color would throw.
            if (p.getWaypointColor() == null)
                p.setWaypointColor(plugin.config.automatic_waypoint_configuration_list.get(p.getUniqueId()));
            else if (!p.getWaypointColor().equals(plugin.config.automatic_waypoint_configuration_list.get(p.getUniqueId())))
                p.setWaypointColor(plugin.config.automatic_waypoint_configuration_list.get(p.getUniqueId()));
            
        }

    }

}
