/*
 * Lets players who are not operators run chosen commands that their permissions would otherwise
 * block. Before a command is processed, the bare command name is checked against a configured
 * list, and on a match the player gets a permission attachment for that command's permission with
 * a lifetime of 0 ticks.
 */
package com.brinodor.enhancedsurvival.listener;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class OPsCommandsToNonOPsListener implements Listener {
    private final EnhancedSurvival plugin;

    public OPsCommandsToNonOPsListener(EnhancedSurvival plugin) {
        this.plugin = plugin;
    }

    /**
     * Temporarily grants OP-only commands to non-OP players based on config settings
     * @param event the PlayerCommandPreprocessEvent dispatched
     */
    @EventHandler
    public void onPlayerSendCommand(PlayerCommandPreprocessEvent event) {
        // This keeps the first word after the slash, so "/minecraft:gamemode creative" gives
        // "minecraft:gamemode", which the colon step cuts to "gamemode".
        String command = event.getMessage().trim().substring(1).split("\\s+", 2)[0]; // command without '/'
        int colonIndex = command.indexOf(':'); // command with namespace
        if (colonIndex != -1) {
            command = command.substring(colonIndex + 1);
        }
        // The grant is skipped when the feature is off, the player is an operator, no command of
        // that name is registered, or the player already passes its permission check.
        if (!plugin.config.ops_commands_to_non_ops_enabled || event.getPlayer().isOp() ||
                Bukkit.getCommandMap().getCommand(command) == null ||
                Bukkit.getCommandMap().getCommand(command).testPermissionSilent(event.getPlayer())) {
            return;
        }
        if (plugin.config.ops_commands_to_non_ops_commands.contains(command)) {
            event.getPlayer().addAttachment(plugin, Bukkit.getCommandMap().getCommand(command).getPermission(), true, 0);
        }
    }
}
