// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
    ItemStack getItemInOffHand();
    void setItem(EquipmentSlot slot, ItemStack item);
}
