// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type; this.amount = amount;
        meta = type == Material.AIR ? null : new CraftItemMeta();
    }

    public Material getType() { return type; }

    /** A copy of the item's data: changes count once given back with setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? null : meta.clone(); }

    /**
     * Always true here; Paper returns false for meta that does not suit the material.
     */
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); return true; }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
