// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class PlayerGameModeChangeEvent extends PlayerEvent {
    private final GameMode mode;

    public PlayerGameModeChangeEvent(Player player, GameMode mode) { super(player); this.mode = mode; }

    public GameMode getNewGameMode() { return mode; }
}
