// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

public record GameRule<T>(String getName) { }
