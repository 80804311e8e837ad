// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.advancement;

import java.util.Collection;

public interface AdvancementProgress {
    boolean isDone();
    boolean awardCriteria(String criteria);
    Collection<String> getRemainingCriteria();
}
