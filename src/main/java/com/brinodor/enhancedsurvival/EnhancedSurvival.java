/*
 * Loads, checks and repairs the plugin's config.yml into a shared Config object, then builds every
 * listener and command with a reference to this plugin so they can read that state. onEnable runs
 * in a fixed order: metrics, default config file, a schema upgrade, then parsing and validation.
 * Only after that does it register event handlers and command executors. Each validator logs a
 * warning when a value is bad, writes the default back to disk and returns it. The set of commands
 * is later used to hide disabled commands from the command list sent to each player.
 */
package com.brinodor.enhancedsurvival;

import com.brinodor.enhancedsurvival.command.EnhancedSurvivalCommand;
import com.brinodor.enhancedsurvival.command.HealthLinkCommand;
import com.brinodor.enhancedsurvival.command.InvseeCommand;
import com.brinodor.enhancedsurvival.command.MobContainerCommand;
import com.brinodor.enhancedsurvival.command.NearbyEntitiesCommand;
import com.brinodor.enhancedsurvival.command.PVPCommand;
import com.brinodor.enhancedsurvival.command.SudoCommand;
import org.bstats.bukkit.Metrics;
import com.brinodor.enhancedsurvival.listener.AutomaticWaypointConfigurationListener;
import com.brinodor.enhancedsurvival.listener.DeathLinkListener;
import com.brinodor.enhancedsurvival.listener.DefeatEnderDragonAdvancementListener;
import com.brinodor.enhancedsurvival.listener.HealthLinkListener;
import com.brinodor.enhancedsurvival.listener.MobContainerListener;
import com.brinodor.enhancedsurvival.listener.OPsCommandsToNonOPsListener;
import com.brinodor.enhancedsurvival.listener.ProtectionOnJoinListener;
import com.brinodor.enhancedsurvival.listener.SameDimensionRespawnListener;
import com.brinodor.enhancedsurvival.util.Config;
import com.brinodor.enhancedsurvival.util.ESCommand;
import com.brinodor.enhancedsurvival.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class EnhancedSurvival extends JavaPlugin implements Listener {

    /**
     * Set in onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static EnhancedSurvival instance;
    /**
     * Parsed, validated values that the listeners and commands read; LoadConfigData fills it from
     * config_file.
     */
    public Config config = new Config();
    /**
     * The Bukkit view of config.yml; CheckIfConfigIsUpdated may replace it with a freshly reloaded
     * object.
     */
    public FileConfiguration config_file;

    // LISTENERS
    public AutomaticWaypointConfigurationListener automatic_waypoint_configuration_listener;
    public DeathLinkListener death_link_listener;
    public DefeatEnderDragonAdvancementListener defeat_ender_dragon_advancement_listener;
    public HealthLinkListener health_link_listener;
    public MobContainerListener mob_container_listener;
    public OPsCommandsToNonOPsListener ops_commands_to_non_ops_listener;
    public ProtectionOnJoinListener protection_on_join_listener;
    public SameDimensionRespawnListener same_dimension_respawn_listener;

    // COMMANDS
    public Set<ESCommand> commands = new HashSet<>();
    public EnhancedSurvivalCommand enhancedsurvival_command;
    public HealthLinkCommand healthlink_command;
    public InvseeCommand invsee_command;
    public MobContainerCommand mobcontainer_command;
    public NearbyEntitiesCommand nearbyentities_command;
    public PVPCommand pvp_command;
    public SudoCommand sudo_command;

    @Override
    public void onEnable() {
        getLogger().info("EnhancedSurvival enabled.");
        // Set before anything else so code run during the remaining setup can reach the plugin
        // through getInstance.
        instance = this;

        LoadbStats();

        // Writes the bundled config.yml only when no file exists yet, so the checks below always
        // have a file to read.
        saveDefaultConfig();
        config_file = getConfig();
        // The schema upgrade must run before LoadConfigData, because it can reload and replace
        // config_file.
        CheckIfConfigIsUpdated();
        LoadConfigData();

        // Registers this class's own handler for OnSendPlayerCommandsList.
        Bukkit.getPluginManager().registerEvents(this, this);
        // Listeners are created after LoadConfigData, so config already holds validated values
        // when they are built.
        Bukkit.getPluginManager().registerEvents(automatic_waypoint_configuration_listener = new AutomaticWaypointConfigurationListener(this), this);
        Bukkit.getPluginManager().registerEvents(death_link_listener = new DeathLinkListener(this), this);
        Bukkit.getPluginManager().registerEvents(defeat_ender_dragon_advancement_listener = new DefeatEnderDragonAdvancementListener(this), this);
        Bukkit.getPluginManager().registerEvents(health_link_listener = new HealthLinkListener(this), this);
        Bukkit.getPluginManager().registerEvents(mob_container_listener = new MobContainerListener(this), this);
        Bukkit.getPluginManager().registerEvents(ops_commands_to_non_ops_listener = new OPsCommandsToNonOPsListener(this), this);
        Bukkit.getPluginManager().registerEvents(protection_on_join_listener = new ProtectionOnJoinListener(this), this);
        Bukkit.getPluginManager().registerEvents(same_dimension_respawn_listener = new SameDimensionRespawnListener(this), this);

        // Each executor is also added to commands so OnSendPlayerCommandsList can check its
        // registration.
        getCommand("enhancedsurvival").setExecutor(enhancedsurvival_command = new EnhancedSurvivalCommand(this));
        commands.add(enhancedsurvival_command);
        getCommand("healthlink").setExecutor(healthlink_command = new HealthLinkCommand(this));
        commands.add(healthlink_command);
        getCommand("invsee").setExecutor(invsee_command = new InvseeCommand(this));
        commands.add(invsee_command);
        getCommand("mobcontainer").setExecutor(mobcontainer_command = new MobContainerCommand(this));
        commands.add(mobcontainer_command);
        getCommand("nearbyentities").setExecutor(nearbyentities_command = new NearbyEntitiesCommand(this));
        commands.add(nearbyentities_command);
        getCommand("pvp").setExecutor(pvp_command = new PVPCommand(this));
        commands.add(pvp_command);
        // The PVP command also handles events, so it is registered as a listener as well as an
        // executor.
        Bukkit.getPluginManager().registerEvents(pvp_command, this);
        getCommand("sudo").setExecutor(sudo_command = new SudoCommand(this));
        commands.add(sudo_command);
    }

    @Override
    public void onDisable() {
        getLogger().info("EnhancedSurvival disabled.");
    }

    public static EnhancedSurvival getInstance() { return instance; }

    /**
     * Each setting goes through a validator that may rewrite config.yml, so one load can trigger
     * several saves.
     */
    public void LoadConfigData() {
        config.lang = CheckLangString("lang");
        config.protection_on_join = CheckBooleanInConfig("protection-on-join");
        config.same_dimension_respawn = CheckBooleanInConfig("same-dimension-respawn");
        config.mob_container_enabled = CheckBooleanInConfig("mob-container.enabled");
        config.death_link = CheckBooleanInConfig("death-link");
        config.health_link_enabled = CheckBooleanInConfig("health-link.enabled");
        // Health-link value must lie in the range -1 to 20 inclusive, otherwise the default from
        // Config.DefaultValues is used.
        config.health_link_value = CheckDoubleInConfig("health-link.value", -1, 20);
        config.automatic_waypoint_configuration_enabled = CheckBooleanInConfig("automatic-waypoint-configuration.enabled");
        config.automatic_waypoint_configuration_list = CheckColorMapInConfig("automatic-waypoint-configuration.players");
        config.defeat_ender_dragon_advancement_enabled = CheckBooleanInConfig("defeat-enderdragon-advancement.enabled");
        config.defeat_ender_dragon_advancement_mode = CheckEnderDragonAdvancementModeString("defeat-enderdragon-advancement.mode");
        config.ops_commands_to_non_ops_enabled = CheckBooleanInConfig("ops-commands-to-non-ops.enabled");
        config.ops_commands_to_non_ops_commands = CheckCommandStringListInConfig("ops-commands-to-non-ops.commands");
        config.command_healthlink = CheckBooleanInConfig("commands.healthlink");
        config.command_invsee = CheckBooleanInConfig("commands.invsee");
        config.command_mobcontainer = CheckBooleanInConfig("commands.mobcontainer");
        config.command_nearbyentities = CheckBooleanInConfig("commands.nearbyentities");
        config.command_pvp = CheckBooleanInConfig("commands.pvp");
        config.command_sethealthlink = CheckBooleanInConfig("commands.sethealthlink");
        config.command_sudo = CheckBooleanInConfig("commands.sudo");

        // DeathLink and HealthLink are mutually exclusive; HealthLink wins, and the change is
        // saved so the file matches the runtime state.
        if(config.death_link && config.health_link_enabled) {
            getLogger().warning("DeathLink and HealthLink cannot be both enabled. Turning DeathLink off.");
            config.death_link = false;
            config_file.set("death-link", config.death_link);
            saveConfig();
        }
    }

    /**
     * isBoolean is false for both a missing key and a non-boolean value, so either case resets the
     * entry to its default.
     */
    private boolean CheckBooleanInConfig(String path) {
        if(config_file.isBoolean(path)) {
            return config_file.getBoolean(path);
        }
        else {
            getLogger().warning("Error in config file: " + path + " value is not valid, reverting to default value.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return (Boolean)Config.DefaultValues.get(path);
        }
    }

    /**
     * Bounds are inclusive; a value outside min..max is replaced by the default, which is cast to
     * Integer.
     */
    private int CheckIntegerInConfig(String path, int min, int max) {
        int integer = config_file.getInt(path);
        if(integer < min || integer > max) {
            getLogger().warning("Error in config file: " + path + " value is not valid, reverting to default value.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return (Integer)Config.DefaultValues.get(path);
        }
        else { return integer; }
    }

    /**
     * Same inclusive bounds check as the integer variant, with the default cast to Double; for
     * example 25 against -1..20 falls back to the default.
     */
    private double CheckDoubleInConfig(String path, double min, double max) {
        double dbl = config_file.getDouble(path);
        if(dbl < min || dbl > max) {
            getLogger().warning("Error in config file: " + path + " value is not valid, reverting to default value.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return (Double)Config.DefaultValues.get(path);
        }
        else { return dbl; }
    }

    /**
     * Builds an ordered map from player UUID to color, keeping the order of the entries in the
     * file. An empty section, an invalid color or a ClassCastException all reset the whole section
     * to its defaults and return an empty map, so one bad entry discards every entry.
     */
    private LinkedHashMap<UUID, Color> CheckColorMapInConfig(String path) {
        if(config_file.getConfigurationSection(path).getValues(false).isEmpty()) {
            getLogger().warning("Error in config file: " + path + " values are not valid, reverting to default values.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return Util.LinkedHashMapOf();
        }

        try {
            Map<String, Object> map = config_file.getConfigurationSection(path).getValues(false);
            LinkedHashMap<UUID, Color> output = new LinkedHashMap<>();
            for(String player_name : map.keySet()) {
                // Keys that also appear in the default map are skipped, so entries shipped with
                // the default file never become player entries.
                if(((Map)Config.DefaultValues.get(path)).keySet().contains(player_name)) { continue; }
                // Names Bukkit cannot resolve to a UUID are skipped quietly instead of resetting
                // the section.
                UUID uuid = Bukkit.getPlayerUniqueId(player_name);
                if(uuid == null) { continue; }

                if(FromConfigColorToRGBColor(String.valueOf(map.get(player_name))) == null) {
                    getLogger().warning("Error in config file: " + path + " values are not valid, reverting to default values.");
                    config_file.set(path, Config.DefaultValues.get(path));
                    saveConfig();
                    return Util.LinkedHashMapOf();
                }

                // For example, a name mapped to "gold" is stored as its UUID with Color 0xFFAA00,
                // and "ff8800" is stored as 0xFF8800.
                output.put(uuid, FromConfigColorToRGBColor(String.valueOf(map.get(player_name))));
            }
            return output;
        }
        catch (ClassCastException e) {
            getLogger().warning("Error in config file: " + path + " values are not valid, reverting to default values.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return Util.LinkedHashMapOf();
        }
    }

    private String CheckLangString(String path) {
        String lang = config_file.getString(path);
        // The match is case-sensitive, so "EN_US" is rejected and reset to the default.
        List<String> langs = List.of("en_us", "it_it");
        if(!langs.contains(lang)) {
            getLogger().warning("Error in config file: " + path + " value is not valid, reverting to default value.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return (String)Config.DefaultValues.get(path);
        }
        return lang;
    }

    private String CheckEnderDragonAdvancementModeString(String path) {
        String mode = config_file.getString(path);
        // Only the exact upper-case strings EVERYWHERE and MAIN_ISLAND are accepted.
        if(!mode.equals("EVERYWHERE") && !mode.equals("MAIN_ISLAND")) {
            getLogger().warning("Error in config file: " + path + " value is not valid, reverting to default value.");
            config_file.set(path, Config.DefaultValues.get(path));
            saveConfig();
            return (String)Config.DefaultValues.get(path);
        }
        return mode;
    }

    /**
     * Never reports an error: entries that equal one of the default list's entries are dropped,
     * and everything else is kept unchanged.
     */
    private List<String> CheckCommandStringListInConfig(String path) {
        List<String> input = config_file.getStringList(path);
        List<String> output = new ArrayList<>();

        for(String string : input) {
            if(((List<String>)Config.DefaultValues.get(path)).contains(string)) {
                continue;
            }
            output.add(string);
        }
        return output;
    }

    /**
     * Counts how many known paths the file actually sets. If that count differs from the number of
     * defaults, the bundled config.yml overwrites the file, which adds any new keys. Then every
     * value found earlier is written back, so the user's settings survive, while keys this plugin
     * does not know are lost.
     */
    private void CheckIfConfigIsUpdated() {
        Map<String, Object> found_values = RetrieveAllPossibleValuesFromConfig();

        if(found_values.size() != Config.DefaultValues.size()) {
            saveResource("config.yml", true);
            reloadConfig();
            config_file = getConfig();

            for(String path : found_values.keySet()) {
                config_file.set(path, found_values.get(path));
            }
            saveConfig();
        }
    }

    private Map<String, Object> RetrieveAllPossibleValuesFromConfig() {
        Map<String, Object> found_values = new HashMap<>();
        for(String value_path : Config.DefaultValues.keySet()) {
            // Passing true ignores in-memory defaults, so only values really present in the file
            // are counted.
            if(config_file.contains(value_path, true)) {
                found_values.put(value_path, config_file.get(value_path));
            }
        }
        return found_values;
    }

    /**
     * Writes straight to disk; it does not update the config object, so callers that need the new
     * value at runtime must set it there themselves.
     */
    public void ChangeValueInConfig(String path, Object value) {
        config_file.set(path, value);
        saveConfig();
    }

    /*
    Configuration colors are either chat color names or six-digit hex RGB codes.
    */
    public Color FromConfigColorToRGBColor(String value) {
        // Color names are matched without regard to case.
        return switch(value.toUpperCase()) {
            case "BLACK" -> Color.fromRGB(0x000000);
            case "DARK_BLUE" -> Color.fromRGB(0x0000AA);
            case "DARK_GREEN" -> Color.fromRGB(0x00AA00);
            case "DARK_AQUA" -> Color.fromRGB(0x00AAAA);
            case "DARK_RED" -> Color.fromRGB(0xAA0000);
            case "DARK_PURPLE" -> Color.fromRGB(0xAA00AA);
            case "GOLD" -> Color.fromRGB(0xFFAA00);
            case "GRAY" -> Color.fromRGB(0xAAAAAA);
            case "DARK_GRAY" -> Color.fromRGB(0x555555);
            case "BLUE" -> Color.fromRGB(0x5555FF);
            case "GREEN" -> Color.fromRGB(0x55FF55);
            case "AQUA" -> Color.fromRGB(0x55FFFF);
            case "RED" -> Color.fromRGB(0xFF5555);
            case "LIGHT_PURPLE" -> Color.fromRGB(0xFF55FF);
            case "YELLOW" -> Color.fromRGB(0xFFFF55);
            case "WHITE" -> Color.fromRGB(0xFFFFFF);
            default -> {
                // Hex input is checked in upper case, but Integer.parseInt with radix 16 takes
                // either case, so "a0b0c0" gives 0xA0B0C0. Any other input, such as "#A0B0C0" or a
                // five-digit code, returns null, which callers treat as invalid.
                if(!value.toUpperCase().isEmpty() && value.toUpperCase().matches("[0-9A-F]{6}")) {
                    yield Color.fromRGB(Integer.parseInt(value, 16));
                }
                yield null;
            }
        };
    }

    private void LoadbStats() {
        int pluginId = 33172;
        // Creating the Metrics object is all that is needed; it reports under this plugin with the
        // given id.
        new Metrics(this, pluginId);
    }

    // Removes the disabled commands from the commands list sent to players.
    @EventHandler
    public void OnSendPlayerCommandsList(PlayerCommandSendEvent event) {
        // Runs each time the server sends its command list to a player, so toggling a command's
        // config value takes effect the next time the list is sent.
        List<String> disabled_commands = new ArrayList<>();
        for(ESCommand command : commands) {
            // Commands with no config toggle are always left in the list.
            if(command.GetCommandRegistration().config_value() == null) { continue; }

            if(!command.GetCommandRegistration().config_value().get()) {
                disabled_commands.add(command.GetCommandRegistration().command().getName());
                // Aliases are removed too, so a disabled command cannot be offered under another
                // name.
                disabled_commands.addAll(command.GetCommandRegistration().command().getAliases());
            }
        }
        // This changes only what the player is shown in the list; it does not stop the command
        // from being run.
        event.getCommands().removeIf(command -> disabled_commands.contains(command));
    }
}
