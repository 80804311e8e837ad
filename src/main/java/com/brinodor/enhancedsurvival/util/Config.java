/*
 * Holds the plugin's settings as public fields, one per option, with every flag defaulting to
 * false and the text, number, list and map settings left unset until something assigns them.
 * DefaultValues pairs each dotted settings key with its default, so the defaults and the fields
 * must be kept in step by hand.
 */
package com.brinodor.enhancedsurvival.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Color;

public class Config {
    
    public String lang;
    public boolean protection_on_join = false;
    public boolean same_dimension_respawn = false;
    public boolean mob_container_enabled = false;
    public boolean mob_container_crafting = false;
    public boolean death_link = false;
    public boolean health_link_enabled = false;
    /**
     * Has no field default, so it reads 0.0 until assigned, while the defaults map gives -1 for
     * the matching key.
     */
    public double health_link_value;
    public boolean automatic_waypoint_configuration_enabled = false;
    /**
     * Stays null until filled; it maps player UUIDs to colours and keeps insertion order.
     */
    public LinkedHashMap<UUID, Color> automatic_waypoint_configuration_list = null;
    public boolean defeat_ender_dragon_advancement_enabled = false;
    public String defeat_ender_dragon_advancement_mode;
    public boolean ops_commands_to_non_ops_enabled = false;
    public List<String> ops_commands_to_non_ops_commands;
    public boolean command_healthlink;
    public boolean command_invsee;
    public boolean command_mobcontainer;
    public boolean command_nearbyentities;
    public boolean command_pvp;
    public boolean command_sethealthlink;
    public boolean command_sudo;
    
    /**
     * Map.ofEntries builds an immutable map with no fixed iteration order. Each key is a dotted
     * path whose dashes stand for the underscores in the field names. Some keys differ from their
     * fields beyond that, for example "defeat-enderdragon-advancement" against
     * defeat_ender_dragon_advancement, so a key cannot be derived mechanically from a field name.
     * The waypoint default is a LinkedHashMap of player names to colour strings, which keeps its
     * two example entries in the order written.
     */
    public static Map<String, Object> DefaultValues = Map.ofEntries(
        Map.entry("lang", "en_us"),
        Map.entry("protection-on-join", false),
        Map.entry("same-dimension-respawn", false),
        Map.entry("mob-container.enabled", false),
        Map.entry("mob-container.crafting", false),
        Map.entry("death-link", false),
        Map.entry("health-link.enabled", false),
        Map.entry("health-link.value", -1d),
        Map.entry("automatic-waypoint-configuration.enabled", false),
        Map.entry("automatic-waypoint-configuration.players", Util.LinkedHashMapOf(
            Map.entry("Example1", "BLUE"),
            Map.entry("Example2", "FF5555")
        )),
        Map.entry("defeat-enderdragon-advancement.enabled", false),
        Map.entry("defeat-enderdragon-advancement.mode", "EVERYWHERE"),
        Map.entry("ops-commands-to-non-ops.enabled", false),
        Map.entry("ops-commands-to-non-ops.commands", List.of("example")),
        Map.entry("commands.healthlink", false),
        Map.entry("commands.invsee", false),
        Map.entry("commands.mobcontainer", false),
        Map.entry("commands.nearbyentities", false),
        Map.entry("commands.pvp", false),
        Map.entry("commands.sethealthlink", false),
        Map.entry("commands.sudo", false)
    );

}
