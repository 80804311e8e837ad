// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

public record Color(int asRGB) {
    /**
     * High bits are dropped; Bukkit's fromRGB throws for them.
     */
    public static Color fromRGB(int rgb) { return new Color(rgb & 0xFFFFFF); }
}
