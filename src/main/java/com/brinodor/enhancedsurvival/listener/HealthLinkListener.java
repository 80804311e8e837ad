/*
 * Keeps one shared health value for all online players in survival or adventure, held in the
 * plugin config. Damage and healing events compute the affected player's new health,
 * ChangeHealthLinkValue clamps and saves it, and HandlePlayersNewHealth applies it to everyone in
 * a scheduled task. Joining, respawning and game mode changes put a player on the shared value. At
 * zero, the other linked players are killed with small hits, and the resurrection handlers keep
 * totems from undoing those kills.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.Config;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class HealthLinkListener implements Listener {

    private final EnhancedSurvival plugin;

    public HealthLinkListener(EnhancedSurvival plugin) {

        this.plugin = plugin;

    }

    /**
     * Set during a totem resurrection and cleared by a scheduled task; it is a single flag shared
     * by all players.
     */
    private boolean resurrected = false;

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageEvent event) {

        // CUSTOM damage is skipped, so the small kill hits from HandlePlayersNewHealth do not
        // change the shared value again.
        if (plugin.config.health_link_enabled && event.getEntity() instanceof Player && !event.getCause().equals(EntityDamageEvent.DamageCause.CUSTOM) && IsPlayerRightGamemode((Player) event.getEntity())) {

            // The new value is current health minus final damage: a player at 15 taking 6 sets the
            // shared value to 9.
            ChangeHealthLinkValue(((Player) event.getEntity()).getHealth() - event.getFinalDamage());
            HandlePlayersNewHealth((Player) event.getEntity());

        }

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerHeal(EntityRegainHealthEvent event) {

        if (plugin.config.health_link_enabled && event.getEntity() instanceof Player && IsPlayerRightGamemode((Player) event.getEntity())) {

            // The heal amount is added and then clamped: 18 plus 5 gives 23, which is stored as
            // 20.
            ChangeHealthLinkValue(((Player) event.getEntity()).getHealth() + event.getAmount());
            HandlePlayersNewHealth((Player) event.getEntity());

        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event) {

        if (event.getPlayer().isDead())
            return;

        // If the stored value differs from the config default, the joining player takes it over;
        // if it equals the default, the joiner's own health becomes the shared value.
        if (plugin.config.health_link_enabled && IsPlayerRightGamemode(event.getPlayer()))
            if (plugin.config.health_link_value != (double) Config.DefaultValues.get("health-link.value"))
                event.getPlayer().setHealth(plugin.config.health_link_value);
            else {

                ChangeHealthLinkValue(event.getPlayer().getHealth());
                HandlePlayersNewHealth(event.getPlayer());

            }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerRespawn(PlayerRespawnEvent event) {

        if (!plugin.config.health_link_enabled)
            return;

        // A shared value of zero is reset to 20 and pushed to all linked players; otherwise only
        // the respawning player receives the current value.
        if (plugin.config.health_link_value == 0) {
            
            ChangeHealthLinkValue(20);
            HandlePlayersNewHealth(event.getPlayer());

            return;

        }

        event.getPlayer().setHealth(plugin.config.health_link_value);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {

        // While the flag is set, the deaths of linked players are cancelled.
        if (plugin.config.health_link_enabled && IsPlayerRightGamemode(event.getPlayer()) && resurrected)
            event.setCancelled(true);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerResurrected(EntityResurrectEvent event) {

        // The flag is set only by totem uses that are not already cancelled and not caused by
        // CUSTOM damage, and the zero-delay task clears it on a later tick.
        if (plugin.config.health_link_enabled && event.getEntity() instanceof Player && (IsPlayerRightGamemode((Player) event.getEntity()) && !event.isCancelled() && !((Player) event.getEntity()).getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.CUSTOM))) {

            resurrected = true;

            Bukkit.getScheduler().runTaskLater(plugin, () -> {

                resurrected = false;

            }, 0);

        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerResurrectedButDiedForHealthLink(EntityResurrectEvent event) {

        // A totem that would save a linked player from CUSTOM damage, such as the link's own kill
        // hits, is cancelled.
        if (plugin.config.health_link_enabled && event.getEntity() instanceof Player && (IsPlayerRightGamemode((Player) event.getEntity()) && !event.isCancelled() && ((Player) event.getEntity()).getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.CUSTOM))) 
            event.setCancelled(true);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChangeGamemode(PlayerGameModeChangeEvent event) {

        if (plugin.config.health_link_enabled && (event.getNewGameMode().equals(GameMode.SURVIVAL) || event.getNewGameMode().equals(GameMode.ADVENTURE)) && !event.getPlayer().isDead()) {

            if (plugin.config.health_link_value > 0)
                event.getPlayer().setHealth(plugin.config.health_link_value);
            else {

                // Drop to the smallest positive health, then kill with a tiny CUSTOM-cause hit
                event.getPlayer().setHealth(Float.MIN_VALUE);

                Bukkit.getScheduler().runTaskLater(plugin, () -> {

                    event.getPlayer().damage(Float.MIN_VALUE);

                }, 0);

            }

        }

    }

    public void ChangeHealthLinkValue(double new_health) {

        // Clamps to the range 0 to 20: -3 becomes 0 and 25 becomes 20.
        double final_new_health = new_health < 0 ? 0 : (new_health > 20 ? 20 : new_health);

        plugin.config.health_link_value = final_new_health;

        // The value is also written through ChangeValueInConfig under the health-link.value key.
        plugin.ChangeValueInConfig("health-link.value", final_new_health);

    }

    public void HandlePlayersNewHealth(Player p) {

        // The scheduled task lets the triggering event finish before any player's health is set.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            if (plugin.config.health_link_value > 0)
                Bukkit.getOnlinePlayers().forEach(player -> {
    
                    if (!player.isDead() && IsPlayerRightGamemode(player))
                        player.setHealth(plugin.config.health_link_value);
        
                });
            else {

                // Shared health reached zero: kill every other linked player
                if (p != null)
                    for (Player player: Bukkit.getOnlinePlayers()) {

                        // The player passed in is left out, and the null branch below hits every
                        // linked player who is still alive.
                        if (!player.equals(p) && !player.isDead() && IsPlayerRightGamemode(player)) {

                            // Health drops to the smallest positive float first, so the tiny hit
                            // that follows is enough to kill.
                            player.setHealth(Float.MIN_VALUE);
                            player.damage(Float.MIN_VALUE);

                        }

                    }
                else 
                    Bukkit.getOnlinePlayers().forEach(player -> {
    
                        if (!player.isDead() && IsPlayerRightGamemode(player)) {

                            player.setHealth(Float.MIN_VALUE);
                            player.damage(Float.MIN_VALUE);

                        }
            
                    });

            }

        }, 0);

    }

    /**
     * Only survival and adventure count as linked; players in creative or spectator are left out.
     */
    private boolean IsPlayerRightGamemode(Player p) {

        return p.getGameMode().equals(GameMode.SURVIVAL) || p.getGameMode().equals(GameMode.ADVENTURE);

    }

}
