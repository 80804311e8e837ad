// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
