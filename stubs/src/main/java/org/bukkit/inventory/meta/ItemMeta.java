// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    Component displayName();
    void displayName(Component name);
    List<Component> lore();
    void lore(List<Component> lore);
    Boolean getEnchantmentGlintOverride();
    void setEnchantmentGlintOverride(Boolean value);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
