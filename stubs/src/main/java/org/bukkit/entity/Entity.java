// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.BoundingBox;

public interface Entity {
    UUID getUniqueId();
    EntityType getType();
    World getWorld();
    Location getLocation();
    BoundingBox getBoundingBox();
    List<Entity> getNearbyEntities(double x, double y, double z);
    Component customName();
    EntitySnapshot createSnapshot();
    boolean spawnAt(Location location);
    void remove();
    EntityDamageEvent getLastDamageCause();
}
