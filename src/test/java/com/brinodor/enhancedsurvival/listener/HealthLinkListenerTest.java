/*
 * Checks HealthLink, where every survival player shares one health value that is also held in
 * plugin.config and saved. It covers damage and healing, creative players left out until they
 * switch back, and the value kept across a restart. Damage cancelled by protection-on-join leaves
 * the shared value alone. Totems, clamping to the 0 to 20 range, and the reset to 20 on respawn
 * are checked last.
 */
package com.brinodor.enhancedsurvival.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class HealthLinkListenerTest extends ServerTestBase {

    double Health(String name) {
        return server.getPlayerExact(name).getHealth();
    }

    @Test
    void PlayersShareOneHealth() throws Exception {
        start("health-link:\n  enabled: true\n");
        run("join Steve", "join Alex", "join Cat", "gamemode creative Cat", "damage Steve 6");
        // 20 minus 6 gives 14 for every survival player.
        assertEquals(14, Health("Alex"));
        run("heal Alex 2");
        assertEquals(16, Health("Steve"));
        // Creative Cat is left out at 20, then takes the shared 16 on switching to survival.
        assertEquals(20, Health("Cat"));
        run("gamemode survival Cat");
        assertEquals(16, Health("Cat"));
        server.stop();
        start(null);
        run("join Dan");
        // The second start keeps the saved 16, and a new player joins with it.
        assertEquals(16, Health("Dan"));
        run("join Steve", "damage Steve 40", "tick 1");
        assertTrue(server.getPlayerExact("Steve").isDead() && server.getPlayerExact("Dan").isDead());
    }

    @Test
    void DamageCancelledByProtectionOnJoinLeavesTheSharedHealth() throws Exception {
        start("health-link:\n  enabled: true\nprotection-on-join: true\n");
        run("join Steve", "join Alex", "damage Steve 6");
        assertEquals(20.0, plugin.config.health_link_value);
        // The damage was cancelled, so the shared value and Alex both stay at 20.
        assertEquals(20, Health("Alex"));
    }

    @Test
    void TotemCustomDamageClampAndRespawn() throws Exception {
        start("health-link:\n  enabled: true\n");
        run("join Steve", "join Alex", "give Steve totem_of_undying", "give Alex totem_of_undying", "damage Steve 30", "tick 1");
        for (Player player : server.getOnlinePlayers())
            assertTrue(!player.isDead() && player.getHealth() == 1, player.getName());
        // The totem leaves every player alive at 1 health, while the stored shared value drops to
        // 0.
        assertEquals(0.0, plugin.config.health_link_value);
        // Alex's totem is still held, so only Steve's was spent.
        assertTrue(run("status Alex").contains("holding TOTEM_OF_UNDYING"));
        plugin.health_link_listener.ChangeHealthLinkValue(25);
        // 25 is clamped to 20 and -3 to 0.
        assertEquals(20.0, plugin.getConfig().getDouble("health-link.value"));
        plugin.health_link_listener.ChangeHealthLinkValue(-3);
        assertEquals(0.0, plugin.config.health_link_value);
        server.getPlayerExact("Alex").damage(30);
        assertTrue(server.getPlayerExact("Alex").isDead());
        // Alex dies while Steve stays at 1 health.
        assertEquals(1, Health("Steve"));
        run("Alex respawn", "tick 1");
        assertEquals(20.0, plugin.config.health_link_value);
        // The respawn resets the shared value to 20, and Steve follows.
        assertEquals(20, Health("Steve"));
        assertFalse(server.getPlayerExact("Alex").isDead());
    }
}
