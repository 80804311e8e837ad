// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public record CraftBlock(CraftWorld getWorld, int getX, int getY, int getZ) implements Block {
    public Material getType() { return getWorld.getType(getX, getY, getZ); }
    public BlockData getBlockData() { return getType().createBlockData(); }
    public boolean isEmpty() { return getType() == Material.AIR; }
    public boolean isSolid() { return getType().isSolid(); }

    /**
     * Sets air and drops nothing, where Bukkit also drops the block's items.
     */
    public boolean breakNaturally() {
        boolean broken = !isEmpty();
        getWorld.setType(getX, getY, getZ, Material.AIR);
        return broken;
    }

    public Block getRelative(BlockFace face) { return new CraftBlock(getWorld, getX + face.modX, getY + face.modY, getZ + face.modZ); }
}
