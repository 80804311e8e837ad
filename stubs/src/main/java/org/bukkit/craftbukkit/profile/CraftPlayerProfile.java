// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit.profile;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;

/** The profile service knows only the players who joined this server since it started. */
public record CraftPlayerProfile(UUID getId, String getName) implements PlayerProfile {
    public CompletableFuture<PlayerProfile> update() {
        boolean known = ((CraftServer) Bukkit.getServer()).getKnownPlayer(getName) != null;
        return CompletableFuture.completedFuture(new CraftPlayerProfile(known ? Bukkit.getPlayerUniqueId(getName) : null, getName));
    }
}
