// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    String getName();
    File getDataFolder();
    Logger getLogger();
    PluginDescriptionFile getDescription();
    boolean isEnabled();
}
