// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Map<String, Boolean> permissions = new HashMap<>();

    public PermissionAttachment(Plugin plugin) { this.plugin = plugin; }

    public Plugin getPlugin() { return plugin; }
    public Map<String, Boolean> getPermissions() { return permissions; }
    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
}
