// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event;

public interface Listener { }
