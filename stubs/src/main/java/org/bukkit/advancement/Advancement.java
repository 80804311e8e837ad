// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.advancement;

import java.util.Collection;
import org.bukkit.NamespacedKey;

public interface Advancement {
    NamespacedKey getKey();
    Collection<String> getCriteria();
}
