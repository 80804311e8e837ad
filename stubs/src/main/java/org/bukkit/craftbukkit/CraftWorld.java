// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.util.BoundingBox;

/** A flat world: the ground (by height) below y=64, air above; blocks set later are kept in a map. */
public class CraftWorld implements World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    /**
     * Only pvp exists here, starting true; setting any other rule returns false, while Bukkit
     * knows every vanilla rule.
     */
    private final Map<String, Object> rules = new HashMap<>(Map.of("pvp", true));
    public IntFunction<Material> ground;
    public final List<CraftEntity> entities = new ArrayList<>();

    public CraftWorld(String name, Material ground) {
        this.name = name;
        this.ground = y -> y < 64 ? ground : Material.AIR;
    }

    public String getName() { return name; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), ground.apply(y)); }
    public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    public BlockData getBlockData(int x, int y, int z) { return getType(x, y, z).createBlockData(); }
    public void setBlockData(int x, int y, int z, BlockData data) { setType(x, y, z, data.getMaterial()); }

    /**
     * Each block the box touches counts as a full cube when its material is solid, rather than by
     * its collision shape.
     */
    public boolean hasCollisionsIn(BoundingBox box) {
        for (int x = (int) Math.floor(box.getMinX()); x < Math.ceil(box.getMaxX()); x++)
            for (int y = (int) Math.floor(box.getMinY()); y < Math.ceil(box.getMaxY()); y++)
                for (int z = (int) Math.floor(box.getMinZ()); z < Math.ceil(box.getMaxZ()); z++)
                    if (getType(x, y, z).isSolid()) return true;
        return false;
    }

    public boolean setGameRule(String rule, Object value) {
        if (!rules.containsKey(rule) || value.getClass() != rules.get(rule).getClass()) return false;
        rules.put(rule, value);
        return true;
    }

    public Object getGameRuleValue(String rule) { return rules.get(rule); }
    public <T> boolean setGameRule(GameRule<T> rule, T value) { return setGameRule(rule.getName(), value); }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) rules.get(rule.getName()); }
}
