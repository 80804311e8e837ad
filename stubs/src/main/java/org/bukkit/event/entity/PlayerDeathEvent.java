// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {
    public PlayerDeathEvent(Player player) { super(player); }

    public Player getPlayer() { return (Player) entity; }
}
