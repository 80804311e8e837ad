// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.command;

public interface CommandMap {
    Command getCommand(String name);
}
