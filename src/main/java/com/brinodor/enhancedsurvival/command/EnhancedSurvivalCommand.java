/*
 * Changes one setting at runtime. The first argument must be a key of Config.DefaultValues, and
 * the type of that key's default decides how the remaining arguments become a value: Boolean,
 * Double, a list of words, or one colour entry in a per-player map. A value that parses is written
 * through the plugin, and LoadConfigData then runs the start-up checks again before the stored
 * result is echoed back. Tab completion offers the sorted setting keys first, then value
 * suggestions for a few keys.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.Config;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnhancedSurvivalCommand extends ESCommand
{
    public EnhancedSurvivalCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        // Kept in the inherited field so GetCommandRegistration can hand it out.
        command = new Util.CommandRegistration(plugin.getCommand("enhancedsurvival"), null);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        // An unknown key, or no arguments at all, leaves this null, so "no-such-setting true" ends
        // in the incomplete-command message rather than the invalid-value one.
        Object default_value = args.length >= 1 ? Config.DefaultValues.get(args[0]) : null;

        // The waypoint players setting takes a player and a colour, the others a single value
        if (default_value != null && args.length >= (default_value instanceof Map ? 3 : 2))
        {
            String path = args[0];
            Object value = args[1];

            // Only the exact lowercase words pass, so "yes" or "TRUE" become null and get the
            // invalid-value message.
            if (default_value instanceof Boolean)
                value = args[1].equals("true") || args[1].equals("false") ? Boolean.valueOf(args[1]) : null;
            else if (default_value instanceof Double)
            {
                try {
                    // Java parses the text "NaN" without an exception, so it is refused here by
                    // hand; text such as "abc" throws and is refused in the catch.
                    value = Double.isNaN(Double.parseDouble(args[1])) ? null : Double.parseDouble(args[1]);
                }
                catch (NumberFormatException e)
                {
                    value = null;
                }
            }
            else if (default_value instanceof List)
                value = List.of(Arrays.copyOfRange(args, 1, args.length));
            else if (default_value instanceof Map)
            {
                // The player name becomes part of the path, as in
                // "automatic-waypoint-configuration.players.Alex", and the colour is stored as
                // typed ("RED" or "FF5555") once the plugin can turn it into an RGB colour.
                path += "." + args[1];
                value = plugin.FromConfigColorToRGBColor(args[2]) == null ? null : args[2];
            }

            // The player is checked before the colour, so "Nobody PINKISH" reports the unknown
            // player and not the bad colour.
            if (default_value instanceof Map && Util.CheckIfPlayerExists(args[1]) == null)
                sender.sendMessage(Component.text(args[1] + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PLAYER_NOT_FOUND)).color(NamedTextColor.RED));
            else if (value != null)
            {
                // A list reverted to its default map only becomes a section again once the saved file is read
                plugin.reloadConfig();
                // Re-read after the reload so that the echo below reads the new configuration
                // object.
                plugin.config_file = plugin.getConfig();
                plugin.ChangeValueInConfig(path, value);
                // Runs the start-up checks on the new value, which can revert it or change other
                // keys; "health-link.value 50" is reverted this way, so the echo shows what is
                // stored and not what was typed.
                plugin.LoadConfigData();
                sender.sendMessage(Component.text(path + ": " + plugin.config_file.get(path)));
            }
            else
                sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_ENHANCEDSURVIVAL_INVALID_VALUE)).color(NamedTextColor.RED));
        }
        else
            sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_ENHANCEDSURVIVAL_INCOMPLETE)).color(NamedTextColor.RED));

        // Always true, so Bukkit never adds its usage text; every error has already been sent to
        // the sender.
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        switch (args.length)
        {
            case 1 -> {
                // The first argument completes from every setting key, sorted, then
                // prefix-filtered.
                return filter(Config.DefaultValues.keySet().stream().sorted().toList(), args[0]);
            }
            case 2 -> {
                List<String> list = switch (args[0])
                {
                    case "lang" -> List.of("en_us", "it_it");
                    case "defeat-enderdragon-advancement.mode" -> List.of("EVERYWHERE", "MAIN_ISLAND");
                    case "automatic-waypoint-configuration.players" -> Util.GetAllOnlinePlayersName();
                    // Other Boolean settings get true and false; every other key gets no
                    // suggestions.
                    default -> Config.DefaultValues.get(args[0]) instanceof Boolean ? List.of("true", "false") : List.of();
                };

                return filter(list, args[1]);
            }
            default -> {
                // The third argument onward, such as the colour of a waypoint entry, gets no
                // suggestions.
                return List.of();
            }
        }
    }
}
