// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.event;

/** Base of every event; the cancellable ones use the cancelled state. */
public abstract class Event {
    private boolean cancelled;

    /**
     * Every event can be cancelled here, unlike Bukkit, where only Cancellable events can.
     */
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
