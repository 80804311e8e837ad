/*
 * Counts entities in a box around the calling player, either grouped by every entity type found
 * ("all") or for one named type. Arguments are read in order: the mode, then three integer
 * distances. Fewer than four arguments, a bad distance or an unknown type name each get a red
 * error message. Dragon part entities are left out of the counts. Tab completion lists "all" plus
 * every EntityType constant name, filtered by what has been typed.
 */
package com.brinodor.enhancedsurvival.command;

import com.brinodor.enhancedsurvival.EnhancedSurvival;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NearbyEntitiesCommand extends ESCommand
{
    public NearbyEntitiesCommand(EnhancedSurvival plugin)
    {
        super(plugin);

        command = new Util.CommandRegistration(plugin.getCommand("nearbyentities"), () -> plugin.config.command_nearbyentities);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_nearbyentities)
        {
            if (sender instanceof Player p)
            {
                if (args.length != 0)
                {
                    // The mode is lowercased, so "ALL" or "All" also pick the grouped count; any
                    // other word goes to the single-type branch.
                    switch (args[0].toLowerCase())
                    {
                        case "all" -> {
                            if (args.length >= 4)
                            {
                                try {
                                    // Distances must be whole numbers; "2.5" or "ten" throws
                                    // NumberFormatException and leads to the invalid-distance
                                    // reply.
                                    int x = Integer.parseInt(args[1]);
                                    int y = Integer.parseInt(args[2]);
                                    int z = Integer.parseInt(args[3]);

                                    // Bukkit treats x, y and z as half the box size along each
                                    // axis, centred on the player, and leaves the player out of
                                    // the result.
                                    List<Entity> entities = p.getNearbyEntities(x, y, z);

                                    if (!entities.isEmpty())
                                    {
                                        // Keys are translation keys, so each type name can be
                                        // shown in the reader's language through
                                        // Component.translatable.
                                        Map<String, Integer> count = new HashMap<>();

                                        for (Entity e : entities)
                                        {
                                            // In both branches an entity is skipped only when it
                                            // is a dragon part that also reports the ENDER_DRAGON
                                            // type, so such a part neither creates a key nor
                                            // raises a count.
                                            if (count.containsKey(e.getType().translationKey()))
                                            {
                                                if (!(e.getType().equals(EntityType.ENDER_DRAGON) && e instanceof EnderDragonPart))
                                                    count.replace(e.getType().translationKey(), count.get(e.getType().translationKey()) + 1);
                                            }
                                            else if (!(e.getType().equals(EntityType.ENDER_DRAGON) && e instanceof EnderDragonPart))
                                                count.put(e.getType().translationKey(), 1);
                                        }

                                        Component lista = Component.text("");

                                        // The index puts the " | " separator after every entry but
                                        // the last; for counts zombie 2 and cow 1 the message is
                                        // "Zombie: 2 | Cow: 1". HashMap iteration order is not
                                        // fixed, so the entries may come out in a different order.
                                        int i = 0;
                                        for (String key : count.keySet())
                                        {
                                            if (i != count.size() - 1)
                                                lista = lista.append(Component.translatable(key)).append(Component.text(": " + count.get(key) + " | "));
                                            else
                                                lista = lista.append(Component.translatable(key)).append(Component.text(": " + count.get(key)));

                                            i++;
                                        }

                                        // If every entity found was a skipped dragon part, the map
                                        // stays empty and the message sent is empty text.
                                        p.sendMessage(lista);
                                    }
                                    else
                                        p.sendMessage("Nessun entità trovata.");
                                }
                                catch (NumberFormatException e)
                                {
                                    p.sendMessage(ChatColor.RED + "Distanza non valida.");
                                }
                            }
                            else
                                p.sendMessage(ChatColor.RED + "Comando incompleto. /nearbyentities " + ChatColor.ITALIC + "entity_type" + ChatColor.RED + "/all [distanza x] [distanza y] [distanza z]");


                        }
                        default -> {
                            if (args.length >= 4)
                            {
                                try {
                                    // valueOf needs the exact constant name after upper-casing, so
                                    // "zombie" becomes ZOMBIE; an unknown name throws
                                    // IllegalArgumentException. NumberFormatException is a
                                    // subclass of it, which is why the distance parsing sits in
                                    // its own inner try; otherwise a bad distance would be
                                    // reported as an invalid entity.
                                    EntityType entity = EntityType.valueOf(args[0].toUpperCase());

                                    try {
                                        int x = Integer.parseInt(args[1]);
                                        int y = Integer.parseInt(args[2]);
                                        int z = Integer.parseInt(args[3]);

                                        List<Entity> entities = p.getNearbyEntities(x, y, z);

                                        int count = 0;

                                        // Here every EnderDragonPart is excluded, whatever type it
                                        // reports.
                                        for (Entity e : entities)
                                            if (e.getType().equals(entity) && !(e instanceof EnderDragonPart))
                                                count++;

                                        // A zero count is still reported, while the all mode
                                        // answers an empty search with a not-found message.
                                        p.sendMessage(Component.translatable(entity.translationKey()).append(Component.text(": " + count)));
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        p.sendMessage(ChatColor.RED + "Distanza non valida.");
                                    }
                                }
                                catch (IllegalArgumentException e)
                                {
                                    p.sendMessage(ChatColor.RED + "Entità non valida.");
                                }
                            }
                            else
                                p.sendMessage(ChatColor.RED + "Comando incompleto. /nearbyentities " + ChatColor.ITALIC + "entity_type" + ChatColor.RED + "/all [distanza x] [distanza y] [distanza z]");
                        }
                    }
                }
                else
                    p.sendMessage(ChatColor.RED + "Comando incompleto. /nearbyentities " + ChatColor.ITALIC + "entity_type" + ChatColor.RED + "/all [distanza x] [distanza y] [distanza z]");
            }
            else
                sender.sendMessage(ChatColor.RED + "Solo i player possono usare questo comando.");
        }
        else
            Util.SendDisabledCommandMessage(sender, label);

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args)
    {
        if (plugin.config.command_nearbyentities)
        {
            switch (args.length)
            {
                case 1 -> {
                    List<String> list = new ArrayList<>();
                    // "all" goes first so it leads the suggestions, ahead of the type names.
                    list.add("all");

                    for (EntityType entity : EntityType.values())
                        list.add(entity.name());

                    // The suggestions are upper-case constant names, which the command accepts
                    // because it upper-cases the input before valueOf.
                    return filter(list, args[0]);
                }
                default -> {
                    return List.of();
                }
            }
        }

        return List.of();
    }

}
