// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Material getType();
    BlockData getBlockData();
    boolean isEmpty();
    boolean isSolid();
    boolean breakNaturally();
    Block getRelative(BlockFace face);
}
