// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Permissions of one player: its attachments decide, else ops hold every permission. */
public class PermissibleBase implements Permissible {
    private final Permissible opable;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    public PermissibleBase(Permissible opable) { this.opable = opable; }

    public boolean isOp() { return opable.isOp(); }

    public boolean isPermissionSet(String name) { return setValue(name) != null; }

    public boolean isPermissionSet(Permission perm) { return isPermissionSet(perm.getName()); }

    /**
     * Only attachments and op status count; registered permission defaults and child permissions,
     * which Bukkit also applies, are never consulted.
     */
    public boolean hasPermission(String name) {
        Boolean value = setValue(name);
        return value != null ? value : isOp();
    }

    public boolean hasPermission(Permission perm) { return hasPermission(perm.getName()); }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachment.setPermission(name, value);
        attachments.add(attachment);
        Bukkit.getScheduler().runTaskLater(plugin, () -> attachments.remove(attachment), ticks);
        return attachment;
    }

    private Boolean setValue(String name) {
        Boolean value = null;
        for (PermissionAttachment attachment : attachments)
            value = attachment.getPermissions().getOrDefault(name.toLowerCase(), value);
        return value;
    }
}
