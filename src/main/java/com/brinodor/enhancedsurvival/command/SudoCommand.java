/*
 * Makes a named online player run a command built from the remaining arguments. Under the sudo
 * label the target runs it through performCommand. Under supersudo it goes through
 * Util.SudoExecutor.RunAsOp. Only players may use it, at least two arguments are needed, and one
 * config switch gates both labels and tab completion.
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

public class SudoCommand extends ESCommand
{
    public SudoCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        // One config flag covers both labels, because the class tells them apart by label at run
        // time.
        command = new Util.CommandRegistration(plugin.getCommand("sudo"), () -> plugin.config.command_sudo);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_sudo)
        {
            if (sender instanceof Player p)
            {
                if (args.length >= 2)
                {
                    // Arguments after the target name are joined with single spaces; args Steve,
                    // give, Steve, stone produce "give Steve stone" to run as Steve.
                    StringBuilder command = new StringBuilder(args[1]);

                    for (int i = 2; i < args.length; i++)
                    {
                        command.append(" ");
                        command.append(args[i]);
                    }

                    try {
                        // Labels are compared ignoring case; a label matching neither name runs
                        // nothing and sends no reply.
                        if (label.equalsIgnoreCase("sudo"))
                            Bukkit.getPlayerExact(args[0]).performCommand(command.toString());
                        else if (label.equalsIgnoreCase("supersudo"))
                            Util.SudoExecutor.RunAsOp(Bukkit.getPlayerExact(args[0]), command.toString());
                    }
                    catch (NullPointerException e)
                    {
                        // An unknown target makes getPlayerExact return null, and the resulting
                        // NullPointerException ends here as the not-found message.
                        sender.sendMessage(Component.text(args[0] + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PLAYER_NOT_FOUND)).color(NamedTextColor.RED));
                    }
                }
                else
                {
                    if (label.equalsIgnoreCase("sudo"))
                        sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_SUDO_INCOMPLETE)).color(NamedTextColor.RED));
                    else if (label.equalsIgnoreCase("supersudo"))
                        sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_SUPERSUDO_INCOMPLETE)).color(NamedTextColor.RED));
                }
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
        if (plugin.config.command_sudo)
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
