// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.profile.CraftPlayerProfile;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static CraftServer server;

    /**
     * Replaces any earlier server, where Bukkit throws if one is already set.
     */
    public static void setServer(CraftServer running) { server = running; }

    public static Server getServer() { return server; }
    public static String getName() { return server.getName(); }
    public static String getVersion() { return server.getVersion(); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static List<World> getWorlds() { return List.copyOf(server.worlds); }
    public static PluginManager getPluginManager() { return server; }
    public static CommandMap getCommandMap() { return server; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static Advancement getAdvancement(NamespacedKey key) { return server.advancements.get(key); }
    public static boolean dispatchCommand(CommandSender sender, String command) { return server.dispatchCommand(sender, command); }
    public static void broadcast(Component message) { server.broadcast(message); }

    /** Offline mode: a player's id follows from its name. */
    public static UUID getPlayerUniqueId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static PlayerProfile createProfileExact(UUID id, String name) { return new CraftPlayerProfile(id, name); }
}
