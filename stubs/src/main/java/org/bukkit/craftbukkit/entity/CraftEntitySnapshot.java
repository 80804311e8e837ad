// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.entity;

import net.kyori.adventure.text.Component;
import net.minecraft.nbt.CompoundTag;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntitySnapshot;
import org.bukkit.entity.EntityType;

public record CraftEntitySnapshot(CompoundTag tag) implements EntitySnapshot {
    public static CraftEntitySnapshot create(CompoundTag tag) { return new CraftEntitySnapshot(tag); }

    public String getAsString() { return tag.toString(); }

    /** A new entity from the data, not yet in the world. */
    public Entity createEntity(World world) {
        // Reads back only the three keys createSnapshot writes, placing the entity at 0,0,0.
        EntityType type = EntityType.valueOf(tag.getString("id").replace("minecraft:", "").toUpperCase());
        String name = tag.getString("CustomName");
        CraftEntity entity = CraftEntity.create(type, new Location(world, 0, 0, 0), name == null ? null : Component.text(name));
        entity.health = Double.parseDouble(tag.getString("Health"));
        return entity;
    }
}
