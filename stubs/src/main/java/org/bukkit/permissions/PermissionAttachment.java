// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new HashMap<>();

    public Map<String, Boolean> getPermissions() { return permissions; }
    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
}
