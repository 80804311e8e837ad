// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Tick-driven: a task runs when the server ticks past its time (delay 0 or 1: the next tick). */
public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int nextId = 1;

    record Task(int getTaskId, long runAt, Runnable runnable) implements BukkitTask { }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }

    /**
     * Ignores the plugin, where Bukkit refuses a null or disabled one.
     */
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(nextId++, tick + Math.max(1, delay), task);
        tasks.add(scheduled);
        return scheduled;
    }

    public synchronized void cancelTask(int taskId) { tasks.removeIf(task -> task.getTaskId() == taskId); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            synchronized (this) { tick++; }
            for (Task task = next(); task != null; task = next()) {
                try {
                    task.runnable().run();
                }
                catch (Throwable e) {
                    System.err.println("Task #" + task.getTaskId() + " generated an exception");
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized Task next() {
        Task task = tasks.stream().filter(t -> t.runAt() <= tick)
                .min(Comparator.comparingLong(Task::runAt).thenComparingInt(Task::getTaskId)).orElse(null);
        tasks.remove(task);
        return task;
    }
}
