// Paper stand-in (stubs/): not the real Paper API.
package com.destroystokyo.paper.profile;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface PlayerProfile {
    UUID getId();
    String getName();
    CompletableFuture<PlayerProfile> update();
}
