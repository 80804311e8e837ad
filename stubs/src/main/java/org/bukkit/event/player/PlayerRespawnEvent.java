// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private Location location;
    private final RespawnReason reason;

    public PlayerRespawnEvent(Player player, Location location, RespawnReason reason) {
        super(player); this.location = location; this.reason = reason;
    }

    public Location getRespawnLocation() { return location; }
    /**
     * Accepts null and a location without a world; Bukkit rejects both with an exception.
     */
    public void setRespawnLocation(Location location) { this.location = location; }
    public RespawnReason getRespawnReason() { return reason; }

    public enum RespawnReason { DEATH, END_PORTAL, PLUGIN }
}
