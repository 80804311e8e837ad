// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.entity;

import org.bukkit.World;

public interface EntitySnapshot {
    String getAsString();
    Entity createEntity(World world);
}
