/*
 * Handles a command that sets a new health-link value from its first argument and then has the
 * health-link listener apply it to players. It acts only when both the command's config switch and
 * the health-link feature switch are on. Every other path answers the sender with a red localized
 * message or the disabled-command message.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HealthLinkCommand extends ESCommand
{
    public HealthLinkCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        // The lambda reads the config flag each time it is called instead of capturing its value
        // now, so a later config change is seen without rebuilding this object.
        command = new Util.CommandRegistration(plugin.getCommand("healthlink"), () -> plugin.config.command_healthlink);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_healthlink)
        {
            if (plugin.config.health_link_enabled)
            {
                if (args.length >= 1)
                {
                    try {
                        // Parsing runs before the listener call, so a non-numeric argument such as
                        // "abc" throws NumberFormatException and the listener is never told to
                        // change anything.
                        plugin.health_link_listener.ChangeHealthLinkValue(Double.parseDouble(args[0]));
                        // Reached only after the value change returned normally, so players are
                        // updated against the new value.
                        plugin.health_link_listener.HandlePlayersNewHealth(null);
                    }
                    catch (NumberFormatException e)
                    {
                        sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_HEALTHLINK_INVALID_VALUE)).color(NamedTextColor.RED));
                    }
                }
                else
                    sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_HEALTHLINK_INCOMPLETE)).color(NamedTextColor.RED));
            }
            else
                sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_HEALTHLINK_HEALTHLINK_NOT_ENABLED)).color(NamedTextColor.RED));
        }
        else
            Util.SendDisabledCommandMessage(sender, label);

        // Returning true on every path tells Bukkit the command was handled, so it never adds its
        // own usage message.
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        // An empty list gives no suggestions, unlike null, which would make the server suggest
        // player names.
        return List.of();
    }
}
