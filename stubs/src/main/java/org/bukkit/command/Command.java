// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;
    private final String permission;

    protected Command(String name, List<String> aliases, String permission) {
        this.name = name; this.aliases = aliases; this.permission = permission;
    }

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
    public String getPermission() { return permission; }

    /**
     * Checks the whole string as one node; Bukkit splits it at ';' and accepts any part.
     */
    public boolean testPermissionSilent(CommandSender target) {
        return permission == null || permission.isEmpty() || target.hasPermission(permission);
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return null; }
}
