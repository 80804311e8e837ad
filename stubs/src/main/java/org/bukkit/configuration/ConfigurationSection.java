// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.configuration;

import java.util.Map;

public interface ConfigurationSection {
    Map<String, Object> getValues(boolean deep);
}
