// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.entity;

public interface EnderDragonPart extends Entity {
    Entity getParent();
}
