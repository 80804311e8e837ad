// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** An item's data; it is its own persistent data container. */
public class CraftItemMeta implements ItemMeta, PersistentDataContainer {
    private Component name;
    private List<Component> lore;
    private Boolean glint;
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public Component displayName() { return name; }
    public void displayName(Component name) { this.name = name; }
    public List<Component> lore() { return lore; }
    public void lore(List<Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    public Boolean getEnchantmentGlintOverride() { return glint; }
    public void setEnchantmentGlintOverride(Boolean value) { glint = value; }
    public PersistentDataContainer getPersistentDataContainer() { return this; }

    /**
     * The type is ignored here and the value is stored as given; Paper turns it into its primitive
     * form through the type, whereas get here only casts it back.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { return type.getComplexType().cast(data.get(key)); }
    public boolean has(NamespacedKey key) { return data.containsKey(key); }

    @Override
    public CraftItemMeta clone() {
        try {
            CraftItemMeta copy = (CraftItemMeta) super.clone();
            copy.data = new HashMap<>(data);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
