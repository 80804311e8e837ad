// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR(false, false), STONE(true, false), NETHERRACK(true, false), END_STONE(true, false), OBSIDIAN(true, false),
    MAGMA_BLOCK(true, false), CHEST(true, true), ECHO_SHARD(false, false), TOTEM_OF_UNDYING(false, false);

    private final boolean solid, interactable;

    Material(boolean solid, boolean interactable) { this.solid = solid; this.interactable = interactable; }

    public boolean isSolid() { return solid; }
    public boolean isInteractable() { return interactable; }
    /**
     * Gives data for items too, where Bukkit refuses non-block materials.
     */
    public BlockData createBlockData() { return () -> this; }
}
