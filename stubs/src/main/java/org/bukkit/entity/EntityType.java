// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(0.6, 1.8, 20), PIG(0.9, 0.9, 10), COW(0.9, 1.4, 10), ZOMBIE(0.6, 1.95, 20), WOLF(0.6, 0.85, 8), ENDER_DRAGON(16, 8, 200);

    /**
     * This stub adds these fields; Paper's EntityType has none of them.
     */
    public final double width, height, maxHealth;

    EntityType(double width, double height, double maxHealth) { this.width = width; this.height = height; this.maxHealth = maxHealth; }

    public String translationKey() { return "entity.minecraft." + name().toLowerCase(); }
}
