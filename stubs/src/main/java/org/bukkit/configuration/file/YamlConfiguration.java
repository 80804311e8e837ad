// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(file.exists() ? Files.newBufferedReader(file.toPath()) : new StringReader(""));
        }
        catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            // A top level that is not a mapping quietly leaves the config empty, where Bukkit
            // reports it as an invalid configuration.
            if (new Yaml().load(reader) instanceof Map<?, ?> map) config.root = (Map<String, Object>) copy(map);
        }
        catch (Exception e) {
            System.err.println("Cannot load configuration: " + e.getMessage());
        }
        return config;
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults && defaults != null) merge(root, defaults.root);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        return header + new Yaml(dumper).dump(root);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            if (!into.containsKey(key)) into.put(key, copy(value));
            else if (into.get(key) instanceof Section && value instanceof Map)
                merge((Map<String, Object>) into.get(key), (Map<String, Object>) value);
        });
    }
}
