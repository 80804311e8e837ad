/*
 * Checks DeathLink, which kills every other player when one dies. The death of a creative-mode
 * player does not spread, and neither does damage dealt through the API, whereas the damage
 * console command does spread it. The other player's totem is not used up by the linked death.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.junit.jupiter.api.Test;

class DeathLinkListenerTest extends ServerTestBase {

    @Test
    void OneDeathKillsEveryone() throws Exception {
        start("death-link: true\n");
        run("join Steve", "join Alex", "give Alex totem_of_undying", "gamemode creative Steve", "kill Steve", "tick 2");
        assertFalse(server.getPlayerExact("Alex").isDead());
        run("Steve respawn", "gamemode survival Steve");
        // Damage through the API, even after two ticks, leaves Alex alive.
        server.getPlayerExact("Steve").damage(30);
        server.scheduler.tick(2);
        assertFalse(server.getPlayerExact("Alex").isDead());
        assertTrue(run("Steve respawn", "damage Steve 30").contains("Alex died"));
        // Alex still holds the totem, so the linked death went past it.
        assertTrue(run("status Alex").contains("holding TOTEM_OF_UNDYING"));
    }
}
