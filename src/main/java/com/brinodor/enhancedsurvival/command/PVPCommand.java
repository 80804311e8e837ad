/*
 * Controls the PVP game rule in every world, either by a majority vote of players or directly by
 * an operator. A bare /pvp starts a vote or joins the one running. The vote passes once enough
 * non-operators have voted, and the rule is flipped. Otherwise a timeout task announces failure
 * and resets the vote. As a listener it also catches gamerule pvp commands from players and the
 * console and applies the value to every world.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.GameRules;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PVPCommand extends ESCommand implements Listener
{
    public PVPCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        command = new Util.CommandRegistration(plugin.getCommand("pvp"), () -> plugin.config.command_pvp);
    }

    /**
     * Holds the scheduler id of the running vote's timeout task, or 0 when no vote runs; it is
     * both the vote-in-progress flag and the handle used to cancel the timeout.
     */
    int on_going_vote = 0;
    /**
     * UUIDs of players who voted in the current vote; cleared whenever a vote ends, by passing,
     * timing out or operator override.
     */
    List<UUID> already_voted = new ArrayList<>();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_pvp)
        {
            if (args.length == 0)
            {
                if (sender instanceof Player p)
                {
                    // With no vote running a new one starts; during a vote a player not yet
                    // recorded joins it, and one already recorded gets the already-voted message.
                    if (on_going_vote == 0)
                    {
                        // 600 ticks is 30 seconds at the normal 20 ticks per second, which matches
                        // the " 30" seconds shown in the start message; the task only runs if the
                        // vote was not ended first.
                        BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, () -> {
                                    already_voted.clear();
                                    on_going_vote = 0;
                                    Bukkit.broadcast(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_NOT_PASS)).color(NamedTextColor.RED));
                                },
                                600);

                        // The id is stored before AddPlayerToVoters, because that call can pass
                        // the vote at once and must be able to cancel this task by its id.
                        on_going_vote = task.getTaskId();

                        AddPlayerToVoters(p, true);
                    }
                    else if (!already_voted.contains(p.getUniqueId()))
                        AddPlayerToVoters(p, false);
                    else
                        p.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_ALREADY_VOTED)).color(NamedTextColor.RED));
                }
                else
                    sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_ONLY_PLAYERS)).color(NamedTextColor.RED));
            }
            else if (sender.isOp())
            {
                // Only an exact "true" or "false" is acted on; anything else from an operator is
                // ignored without a reply.
                if (args[0].equals("true") || args[0].equals("false"))
                {
                    // A direct set also ends any running vote and cancels its timeout, so no
                    // failure message follows later.
                    SetPVP(Boolean.parseBoolean(args[0]));
                    already_voted.clear();
                    Bukkit.getScheduler().cancelTask(on_going_vote);
                    on_going_vote = 0;

                    if (Boolean.parseBoolean(args[0]))
                        Bukkit.broadcast(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_ENABLED)).color(NamedTextColor.GREEN));
                    else
                        Bukkit.broadcast(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_DISABLED)).color(NamedTextColor.RED));
                }
            }
            else
                sender.sendMessage(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_NOT_OP)).color(NamedTextColor.RED));
        }
        else
            Util.SendDisabledCommandMessage(sender, label);

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_pvp)
        {
            switch (args.length)
            {
                case 1 -> {
                    // Only operators get the true and false suggestions; others fall through to
                    // the empty list.
                    if (sender.isOp())
                    {
                        List<String> list = new ArrayList<>();
                        list.add("true");
                        list.add("false");

                        return filter(list, args[0]);
                    }
                }
            }

            return List.of();
        }

        return List.of();
    }

    /**
     * Counted fresh on every vote, so players joining or leaving, or gaining op, during a vote
     * change the threshold.
     */
    public int nonOpPlayers()
    {
        int nonOps = 0;

        for (Player p : Bukkit.getOnlinePlayers())
        {
            if (!p.isOp())
                nonOps++;
        }

        return nonOps;
    }

    /**
     * Sets the rule in every loaded world and stores it under the config key "pvp" through the
     * plugin.
     */
    public void SetPVP(boolean state)
    {
        Bukkit.getWorlds().forEach(w -> w.setGameRule(GameRules.PVP, state));
        plugin.ChangeValueInConfig("pvp", state);
    }

    public void AddPlayerToVoters(Player p, boolean IsInitiator)
    {
        // The voter is recorded before the threshold check, so the initiator's own vote counts.
        already_voted.add(p.getUniqueId());

        if (IsInitiator)
        {
            Component message = Component.text(p.getName()).color(NamedTextColor.GOLD)
                    .append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_STARTED_VOTE1)).color(NamedTextColor.YELLOW));

            // The first world's rule decides whether the message announces a vote to disable or to
            // enable.
            if (Bukkit.getWorlds().getFirst().getGameRuleValue(GameRules.PVP))
                message = message.append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_TO_DISABLE)).color(NamedTextColor.RED));
            else
                message = message.append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_TO_ENABLE)).color(NamedTextColor.GREEN));

            message = message.append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_STARTED_VOTE2)).color(NamedTextColor.YELLOW))
                    .append(Component.text(" 30").color(NamedTextColor.GOLD))
                    .append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_SECONDS)).color(NamedTextColor.YELLOW));

            Bukkit.broadcast(message);
        }
        else
            Bukkit.broadcast(Component.text(p.getName()).color(NamedTextColor.GOLD)
                    .append(Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_VOTED)).color(NamedTextColor.YELLOW))
                    .append(Component.text(already_voted.size() + "/" + nonOpPlayers()).color(NamedTextColor.YELLOW)));

        // Integer division sets the majority: 4 non-ops need 3 votes, 5 also need 3, and with no
        // non-ops online 1 vote is enough, so the initiator alone passes it.
        if (already_voted.size() >= nonOpPlayers() / 2 + 1)
        {
            // The new value is the negation of the first world's current rule, and it is then
            // applied to all worlds.
            SetPVP(!Bukkit.getWorlds().getFirst().getGameRuleValue(GameRules.PVP));

            Component message = Component.text(Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_PASS)).color(NamedTextColor.GREEN);

            if (Bukkit.getWorlds().getFirst().getGameRuleValue(GameRules.PVP))
                message = message.append(Component.text(" " + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_ENABLED)));
            else
                message = message.append(Component.text(" " + Util.GetLocalizedText(Util.LangTexts.COMMANDS_PVP_DISABLED)).color(NamedTextColor.RED));

            Bukkit.broadcast(message);

            // Resets the vote and cancels the timeout so it cannot announce failure after the vote
            // has passed.
            already_voted.clear();
            Bukkit.getScheduler().cancelTask(on_going_vote);
            on_going_vote = 0;
        }
    }

    @EventHandler
    public void onPlayerChangePVPGameRuleCommand(PlayerCommandPreprocessEvent event)
    {
        // Drops the leading slash; e.g. "/minecraft:gamerule pvp true" becomes "minecraft:gamerule
        // pvp true", then the namespace before the colon is cut and the parts are rejoined as
        // "gamerule pvp true".
        String message = event.getMessage().trim().substring(1);
        // The limit of 2 keeps everything after the command name in one piece, so only the name
        // part loses its namespace.
        String[] parts = message.split("\\s+", 2);
        String command = parts[0];

        int colonIndex = command.indexOf(':');

        if (colonIndex != -1)
            command = command.substring(colonIndex + 1);

        command = parts.length > 1 ? command + " " + parts[1] : command;

        if (command.startsWith("gamerule pvp "))
        {
            // The command map is keyed by the bare command name, not the full command line
            Command gamerule_command = Bukkit.getCommandMap().getCommand("gamerule");

            // The event is not cancelled, so the server still runs the gamerule command; this
            // handler only adds the same value to every world for players who are op or pass the
            // command's permission check.
            if (event.getPlayer().isOp() || (gamerule_command != null && gamerule_command.testPermissionSilent(event.getPlayer())))
            {
                // Whatever follows the prefix must be exactly "true" or "false"; "TRUE", "yes" or
                // extra words make it return without changing anything.
                String string_state = command.substring("gamerule pvp ".length()).trim();

                if (!string_state.equals("true") && !string_state.equals("false"))
                    return;

                Bukkit.getWorlds().forEach(world -> world.setGameRule(GameRules.PVP, Boolean.parseBoolean(string_state)));
            }
        }
    }

    @EventHandler
    public void onConsoleChangePVPGameRuleCommand(ServerCommandEvent event)
    {
        // Console text has no leading slash, so nothing is stripped before splitting; otherwise
        // parsing matches the player handler, with no permission check.
        String[] parts = event.getCommand().split("\\s+", 2);
        String command = parts[0];

        int colonIndex = command.indexOf(':');
        if (colonIndex != -1)
            command = command.substring(colonIndex + 1);

        command = parts.length > 1 ? command + " " + parts[1] : command;

        if (command.startsWith("gamerule pvp "))
        {
            String string_state = command.substring("gamerule pvp ".length()).trim();

            if (!string_state.equals("true") && !string_state.equals("false"))
                return;

            Bukkit.getWorlds().forEach(world -> world.setGameRule(GameRules.PVP, Boolean.parseBoolean(string_state)));
        }
    }
}
