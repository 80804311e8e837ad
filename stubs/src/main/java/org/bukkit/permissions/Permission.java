// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.permissions;

public record Permission(String getName) { }
