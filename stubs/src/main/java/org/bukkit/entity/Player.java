// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface Player extends Entity, CommandSender {
    PlayerInventory getInventory();
    void openInventory(Inventory inventory);
    boolean performCommand(String command);
    GameMode getGameMode();
    boolean isDead();
    double getHealth();
    void setHealth(double health);
    void damage(double amount);
    Color getWaypointColor();
    void setWaypointColor(Color color);
    AdvancementProgress getAdvancementProgress(Advancement advancement);
    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks);
}
