// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String getNamespace, String getKey) {
    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(), key); }

    /**
     * Accepts any text, where Bukkit returns null for an invalid key.
     */
    public static NamespacedKey fromString(String key) {
        String[] parts = key.split(":", 2);
        return parts.length == 1 ? new NamespacedKey("minecraft", key) : new NamespacedKey(parts[0], parts[1]);
    }

    @Override
    public String toString() { return getNamespace + ":" + getKey; }
}
