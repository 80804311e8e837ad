// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;

/** Values in nested sections, addressed by dotted paths; a missing value falls back to the defaults.
 * A Map passed to set stays a plain value: only a mapping read from YAML, or made by a set below it, is a section. */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new Section();
    protected FileConfiguration defaults;

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    public Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path, boolean ignoreDefault) { return (ignoreDefault ? find(path) : get(path)) != null; }
    public boolean isSet(String path) { return find(path) != null; }
    public boolean isBoolean(String path) { return get(path) instanceof Boolean; }
    public boolean getBoolean(String path) { return getBoolean(path, defaults != null && defaults.getBoolean(path)); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : defaults != null ? defaults.getInt(path) : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : defaults != null ? defaults.getDouble(path) : 0; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Turns every non-null element into text, maps included, where Bukkit keeps only strings
        // and primitive wrappers.
        if (get(path) instanceof List<?> values)
            for (Object value : values) if (value != null) list.add(value.toString());
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // A snapshot whose getValues ignores deep and gives only direct children, where Bukkit's
        // deep form also lists nested values under dotted paths.
        return get(path) instanceof Section section ? deep -> new LinkedHashMap<>(section) : null;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Section)) map.put(keys[i], new Section());
            map = (Section) map.get(keys[i]);
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }

    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\."))
            value = value instanceof Section section ? section.get(key) : null;
        return value;
    }

    static Object copy(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new Section();
            map.forEach((key, child) -> copy.put(String.valueOf(key), copy(child)));
            return copy;
        }
        return value instanceof List<?> list ? new ArrayList<>(list) : value;
    }

    static class Section extends LinkedHashMap<String, Object> {}
}
