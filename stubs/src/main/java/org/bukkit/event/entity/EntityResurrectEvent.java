// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityResurrectEvent extends EntityEvent {
    public EntityResurrectEvent(Entity entity) { super(entity); }
}
