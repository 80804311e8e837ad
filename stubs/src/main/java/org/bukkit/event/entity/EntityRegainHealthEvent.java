// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
    private final double amount;

    public EntityRegainHealthEvent(Entity entity, double amount) { super(entity); this.amount = amount; }

    public double getAmount() { return amount; }
}
