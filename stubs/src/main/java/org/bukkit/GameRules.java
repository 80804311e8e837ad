// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

public final class GameRules {
    public static final GameRule<Boolean> PVP = new GameRule<>("pvp");
}
