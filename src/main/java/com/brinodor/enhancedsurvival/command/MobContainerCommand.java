/*
 * Gives a mob container item, built by the mob container listener, to the sender or to a named
 * online player. With no arguments the sender must be a player and receives it. With an argument
 * any sender, console included, can target a player by exact name, and an unknown name is
 * reported. The config switch gates both running and tab completion.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.listener.MobContainerListener;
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

public class MobContainerCommand extends ESCommand
{
    public MobContainerCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        command = new Util.CommandRegistration(plugin.getCommand("mobcontainer"), () -> plugin.config.command_mobcontainer);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_mobcontainer)
        {
            if (args.length == 0)
            {
                // Without arguments the sender is the target, so this form is limited to players.
                if (sender instanceof Player p)
                    p.getInventory().addItem(MobContainerListener.GetMobContainerItem());
                else
                    sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_ONLY_PLAYERS)).color(NamedTextColor.RED));
            }
            else {
                try {
                    // A null result from getPlayerExact makes the chained call throw
                    // NullPointerException, which the catch turns into the not-found message;
                    // arguments after the first are ignored.
                    Bukkit.getPlayerExact(args[0]).getInventory().addItem(MobContainerListener.GetMobContainerItem());
                }
                catch (NullPointerException e)
                {
                    // The typed name is put in front of the localized not-found text.
                    sender.sendMessage(Component.text(args[0] + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PLAYER_NOT_FOUND)).color(NamedTextColor.RED));
                }
            }
        }
        else
            Util.SendDisabledCommandMessage(sender, label);

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_mobcontainer)
        {
            switch (args.length)
            {
                case 1 -> {
                    // Null lets Bukkit suggest online player names for the target argument.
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
