// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

public enum ChatColor {
    RED('c'), ITALIC('o');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
