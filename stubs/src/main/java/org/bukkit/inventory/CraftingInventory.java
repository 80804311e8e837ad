// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack[] getMatrix();
}
