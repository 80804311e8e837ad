/*
 * Lets a player open another online player's inventory by exact name while the invsee config
 * switch is on. Console senders are refused, and a missing name gets an incomplete-command
 * message. An unknown name is reported by catching the NullPointerException from the failed
 * lookup. Tab completion offers player names only for the first argument.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InvseeCommand extends ESCommand
{
    public InvseeCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        command = new Util.CommandRegistration(plugin.getCommand("invsee"), () -> plugin.config.command_invsee);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_invsee)
        {
            if (sender instanceof Player p)
            {
                if (args.length >= 1)
                {
                    try {
                        // getPlayerExact returns null when no online player has that name, and the
                        // chained getInventory call then throws the NullPointerException that
                        // leads to the not-found message; arguments after the first are ignored.
                        p.openInventory(Bukkit.getPlayerExact(args[0]).getInventory());
                    }
                    catch (NullPointerException e)
                    {
                        // The typed name is put in front of the localized text, so the reply reads
                        // as the name followed by the not-found wording.
                        sender.sendMessage(Component.text(args[0] + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PLAYER_NOT_FOUND)).color(NamedTextColor.RED));
                    }
                }
                else
                    sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_INVSEE_INCOMPLETE)).color(NamedTextColor.RED));
            }
            else
                sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_ONLY_PLAYERS)).color(NamedTextColor.RED));
        }
        else
            Util.SendDisabledCommandMessage(sender, label);

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_invsee)
        {
            switch (args.length)
            {
                case 1 -> {
                    // Returning null, rather than an empty list, makes Bukkit fall back to
                    // completing online player names.
                    return null;
                }
                default -> {
                    return List.of();
                }
            }
        }

        return List.of();
    }
}
