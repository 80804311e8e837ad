// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.craftbukkit.CraftAdvancement;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/** A player. Every permission check goes through the field perm. */
public class CraftHumanEntity extends CraftEntity implements Player {
    protected PermissibleBase perm = new PermissibleBase(this);
    private final CraftServer server;
    private final String name;
    private final CraftInventory.Players inventory = new CraftInventory.Players(this);
    private final Map<NamespacedKey, Set<String>> advancements = new HashMap<>();
    private GameMode mode = GameMode.SURVIVAL;
    private boolean dead;
    private Inventory open;
    private Color waypoint;

    public CraftHumanEntity(CraftServer server, String name, Location location) {
        super(EntityType.PLAYER, location, Component.text(name));
        this.server = server; this.name = name; uuid = Bukkit.getPlayerUniqueId(name);
    }

    public CraftServer getServer() { return server; }
    public String getName() { return name; }
    public CraftInventory.Players getInventory() { return inventory; }
    /**
     * Only records the inventory: no view is returned and no event fires, unlike Bukkit.
     */
    public void openInventory(Inventory inventory) { open = inventory; }
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    public GameMode getGameMode() { return mode; }
    public boolean isDead() { return dead; }
    public double getHealth() { return health; }
    public Color getWaypointColor() { return waypoint; }
    public void setWaypointColor(Color color) { waypoint = color; }
    public boolean isOp() { return server.ops.contains(name.toLowerCase()); }
    public boolean hasPermission(String permission) { return perm.hasPermission(permission); }

    public PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value, int ticks) {
        return perm.addAttachment(plugin, permission, value, ticks);
    }

    /**
     * Prints to the server output with section-sign colour codes stripped instead of sending to a
     * client.
     */
    public void sendMessage(String message) { server.out.println("[" + name + "] " + message.replaceAll("\u00a7.", "")); }

    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return new CraftAdvancement.Progress(this, (CraftAdvancement) advancement, advancements.computeIfAbsent(advancement.getKey(), k -> new HashSet<>()));
    }

    public void setGameMode(GameMode newMode) {
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, newMode);
        if (newMode != mode) server.callEvent(event);
        if (!event.isCancelled()) mode = newMode;
    }

    public void teleport(Location to) { location = to; }

    /** Health 0 kills. */
    public void setHealth(double value) {
        // The bound is the fixed 20 of the type, not the player's max-health attribute; NaN also
        // fails the test.
        if (!(value >= 0 && value <= EntityType.PLAYER.maxHealth)) throw new IllegalArgumentException("Health must be between 0 and 20, but was " + value);
        health = value;
        if (value == 0 && !dead) die();
    }

    public void heal(double amount) {
        EntityRegainHealthEvent event = new EntityRegainHealthEvent(this, amount);
        server.callEvent(event);
        // The heal event fires even for a dead player, whose health then stays unchanged.
        if (!event.isCancelled() && !dead) health = Math.min(EntityType.PLAYER.maxHealth, health + amount);
    }

    public void damage(double amount) { damage(amount, DamageCause.CUSTOM); }

    /** Lethal damage is survived with a totem of undying in a hand (not from /kill), else the player dies. */
    public void damage(double amount, DamageCause cause) {
        if (dead || cause != DamageCause.KILL && (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR)) return;
        EntityDamageEvent event = new EntityDamageEvent(this, cause, amount);
        server.callEvent(event);
        if (event.isCancelled()) return;
        lastDamage = event;
        if (health - event.getFinalDamage() > 0) {
            health -= event.getFinalDamage();
            return;
        }
        if (cause != DamageCause.KILL) {
            EquipmentSlot hand = inventory.getItemInMainHand().getType() == Material.TOTEM_OF_UNDYING ? EquipmentSlot.HAND
                    : inventory.getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING ? EquipmentSlot.OFF_HAND : null;
            EntityResurrectEvent resurrect = new EntityResurrectEvent(this);
            resurrect.setCancelled(hand == null);
            server.callEvent(resurrect);
            if (!resurrect.isCancelled()) {
                if (hand != null) inventory.setItem(hand, null);
                health = 1;
                return;
            }
        }
        health = 0;
        die();
    }

    /** A cancelled death leaves the player alive with 1 health, as a totem would. */
    private void die() {
        PlayerDeathEvent event = new PlayerDeathEvent(this);
        server.callEvent(event);
        if (event.isCancelled()) {
            health = Math.max(health, 1);
            return;
        }
        dead = true;
        // Prints a plain line rather than broadcasting a death message.
        server.out.println(name + " died");
    }

    public void respawn() {
        dead = false;
        health = EntityType.PLAYER.maxHealth;
        // Always offers the first world's spawn; beds and respawn anchors are not looked at.
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, server.worlds.getFirst().getSpawnLocation(), PlayerRespawnEvent.RespawnReason.DEATH);
        server.callEvent(event);
        location = event.getRespawnLocation();
    }

    public String status() {
        ItemStack held = inventory.getItemInMainHand();
        String item = held.getType().toString();
        if (held.getItemMeta() != null && held.getItemMeta().displayName() != null)
            item += " \"" + CraftServer.plain(held.getItemMeta().displayName()) + "\" " + held.getItemMeta().lore().stream().map(CraftServer::plain).toList()
                    + (Boolean.TRUE.equals(held.getItemMeta().getEnchantmentGlintOverride()) ? " glint" : "");
        return name + ": health " + health + ", " + mode + ", " + location + ", " + (dead ? "dead" : "alive") + ", holding " + item
                + ", open inventory " + (open instanceof CraftInventory.Players other ? other.holder.getName() : "none")
                + ", waypoint " + (waypoint == null ? "none" : String.format("%06X", waypoint.asRGB()))
                + ", advancements " + advancements.keySet().stream().filter(key -> getAdvancementProgress(Bukkit.getAdvancement(key)).isDone()).toList();
    }
}
