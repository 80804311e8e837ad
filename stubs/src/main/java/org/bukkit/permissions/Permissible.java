// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();
    boolean hasPermission(String name);
}
