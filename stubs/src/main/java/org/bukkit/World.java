// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.BoundingBox;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    BlockData getBlockData(int x, int y, int z);
    void setBlockData(int x, int y, int z, BlockData data);
    boolean hasCollisionsIn(BoundingBox box);
    <T> boolean setGameRule(GameRule<T> rule, T value);
    <T> T getGameRuleValue(GameRule<T> rule);
}
