// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();
    String getName();
    String getVersion();
    boolean getOnlineMode();
}
