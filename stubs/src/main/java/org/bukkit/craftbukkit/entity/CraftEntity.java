// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.entity;

import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.nbt.CompoundTag;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntitySnapshot;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.BoundingBox;

public class CraftEntity implements Entity {
    UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final Component name;
    Location location;
    double health;
    EntityDamageEvent lastDamage;

    CraftEntity(EntityType type, Location location, Component name) {
        this.type = type; this.location = location; this.name = name; health = type.maxHealth;
    }

    public static CraftEntity create(EntityType type, Location location, Component name) {
        // Every type but WOLF, even one that is not living, becomes a Mob here.
        return type == EntityType.WOLF ? new CraftNeutralMob(type, location, name) : new CraftMob(type, location, name);
    }

    /** The object that holds the entity's data (here the entity itself). */
    public Object getHandle() { return this; }

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public CraftWorld getWorld() { return (CraftWorld) location.getWorld(); }
    public Location getLocation() { return location; }
    public Component customName() { return name; }
    public EntityDamageEvent getLastDamageCause() { return lastDamage; }

    public BoundingBox getBoundingBox() {
        double x = location.getX(), y = location.getY(), z = location.getZ(), half = type.width / 2;
        return new BoundingBox(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    /**
     * Compares positions only, not bounding boxes expanded by the distances as Bukkit does.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().entities.stream().filter(e -> e != this && Math.abs(e.location.getX() - location.getX()) <= x
                && Math.abs(e.location.getY() - location.getY()) <= y && Math.abs(e.location.getZ() - location.getZ()) <= z)
                .map(e -> (Entity) e).toList();
    }

    public EntitySnapshot createSnapshot() {
        CompoundTag tag = new CompoundTag();
        // Only id, custom name and health are written, health as a string rather than a float.
        tag.putString("id", "minecraft:" + type.name().toLowerCase());
        if (name != null) tag.putString("CustomName", PlainTextComponentSerializer.plainText().serialize(name));
        tag.putString("Health", String.valueOf(health));
        return new CraftEntitySnapshot(tag);
    }

    /** Puts the entity in the location's world; a dragon comes with its parts. */
    public boolean spawnAt(Location at) {
        location = at;
        getWorld().entities.add(this);
        // A dragon gets just two parts here, 4 blocks to each side along x.
        if (type == EntityType.ENDER_DRAGON && !(this instanceof EnderDragonPart))
            for (int offset : new int[] { -4, 4 })
                getWorld().entities.add(new Part(this, new Location(getWorld(), at.getX() + offset, at.getY(), at.getZ())));
        return true;
    }

    public void remove() { getWorld().entities.removeIf(e -> e == this || e instanceof Part part && part.getParent() == this); }

    static class CraftMob extends CraftEntity implements Mob {
        CraftMob(EntityType type, Location location, Component name) { super(type, location, name); }
    }

    /** A mob that can be angry at someone: the target's UUID is a field of the subclass, beside the entity's own. */
    static class CraftNeutralMob extends CraftMob {
        UUID angerTarget;

        CraftNeutralMob(EntityType type, Location location, Component name) { super(type, location, name); }
    }

    static class Part extends CraftEntity implements EnderDragonPart {
        private final Entity parent;

        Part(Entity parent, Location location) { super(EntityType.ENDER_DRAGON, location, null); this.parent = parent; }

        public Entity getParent() { return parent; }
    }
}
