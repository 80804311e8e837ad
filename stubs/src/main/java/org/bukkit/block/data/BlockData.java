// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
