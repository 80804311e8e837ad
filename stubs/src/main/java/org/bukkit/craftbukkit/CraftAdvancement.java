// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.craftbukkit.entity.CraftHumanEntity;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public record CraftAdvancement(NamespacedKey getKey, Collection<String> getCriteria) implements Advancement {

    /** One player's progress: the criteria it has been awarded. */
    public record Progress(CraftHumanEntity player, CraftAdvancement advancement, Set<String> awarded) implements AdvancementProgress {
        public boolean isDone() { return awarded.containsAll(advancement.getCriteria()); }

        public boolean awardCriteria(String criteria) {
            if (isDone() || !advancement.getCriteria().contains(criteria) || !awarded.add(criteria)) return false;
            if (isDone()) player.getServer().callEvent(new PlayerAdvancementDoneEvent(player, advancement));
            return true;
        }

        public Collection<String> getRemainingCriteria() {
            return List.copyOf(advancement.getCriteria().stream().filter(c -> !awarded.contains(c)).toList());
        }
    }
}
