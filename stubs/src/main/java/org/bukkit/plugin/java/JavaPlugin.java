// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.description = description; this.dataFolder = dataFolder; this.logger = logger;
    }

    public void onEnable() { }
    public void onDisable() { }

    public final void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (value) onEnable(); else onDisable();
    }

    public final boolean isEnabled() { return enabled; }
    public final String getName() { return description.getName(); }
    public final File getDataFolder() { return dataFolder; }
    public final Logger getLogger() { return logger; }
    public final PluginDescriptionFile getDescription() { return description; }

    public PluginCommand getCommand(String name) {
        // Only the exact name is looked up; Bukkit lowercases it and, failing that, also tries it
        // prefixed with the plugin's own name and a colon.
        return Bukkit.getCommandMap().getCommand(name) instanceof PluginCommand command && command.getPlugin() == this ? command : null;
    }

    public InputStream getResource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        }
        catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        // An existing file is kept silently here, whereas Bukkit logs a warning that it already
        // exists.
        if (out.exists() && !replace) return;
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + path, e);
        }
    }
}
