// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
