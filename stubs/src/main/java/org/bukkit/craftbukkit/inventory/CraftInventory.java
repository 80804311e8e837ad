// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;

    public CraftInventory(int size) { items = new ItemStack[size]; }

    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            // Each item takes the first empty slot whole, never merging with a matching stack or
            // splitting by max stack size as Bukkit does.
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) left.put(i, added[i]); else items[free] = added[i];
        }
        return left;
    }

    /** Slots 0-35, the held item in slot 0, the off hand in slot 40. */
    public static class Players extends CraftInventory implements PlayerInventory {
        public final Player holder;

        public Players(Player holder) { super(41); this.holder = holder; }

        public ItemStack getItemInMainHand() { return items[0] == null ? new ItemStack(Material.AIR) : items[0]; }
        public ItemStack getItemInOffHand() { return items[40] == null ? new ItemStack(Material.AIR) : items[40]; }
        public void setItem(EquipmentSlot slot, ItemStack item) { items[slot == EquipmentSlot.HAND ? 0 : 40] = item; }
    }

    /** Slot 0 is the result, 1-9 the grid. */
    public static class Crafting extends CraftInventory implements CraftingInventory {
        public Crafting() { super(10); }

        public ItemStack[] getMatrix() { return Arrays.copyOfRange(items, 1, 10); }
    }
}
