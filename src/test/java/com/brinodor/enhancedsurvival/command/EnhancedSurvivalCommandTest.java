/*
 * Drives the settings command from a player and from the console and checks both the stored values
 * and the parsed config fields. The first test shows a change running through the start-up checks:
 * a clash between DeathLink and HealthLink, a refused number, list and colour settings, and the
 * language. The second covers each refusal path, and the third shows the waypoint map can still
 * take entries after the start reverted it.
 */
package com.brinodor.enhancedsurvival.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinodor.enhancedsurvival.ServerTestBase;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.junit.jupiter.api.Test;

class EnhancedSurvivalCommandTest extends ServerTestBase {

    @Test
    void ChangesSettingsThroughTheStartChecks() throws Exception {
        start(null);
        run("op Steve", "join Steve", "join Alex");
        // The reply has the form "path: stored value".
        assertTrue(run("Steve: /enhancedsurvival death-link true").contains("[Steve] death-link: true"));
        String out = run("Steve: /enhancedsurvival health-link.enabled true");
        // Enabling HealthLink while DeathLink is on triggers the start-up rule, which turns
        // DeathLink off in memory and in the config.
        assertTrue(out.contains("DeathLink and HealthLink cannot be both enabled"));
        assertFalse(plugin.config.death_link);
        assertEquals(false, plugin.getConfig().get("death-link"));
        assertTrue(run("enhancedsurvival health-link.value 50").contains("reverting to default value"));
        assertEquals(-1.0, plugin.config.health_link_value);
        // A list setting takes every word after the key, so "gamerule give" becomes a two-element
        // list.
        run("enhancedsurvival ops-commands-to-non-ops.commands gamerule give");
        assertEquals(List.of("gamerule", "give"), plugin.config.ops_commands_to_non_ops_commands);
        run("enhancedsurvival automatic-waypoint-configuration.players Alex FF5555");
        // The entry is saved by player name but held in memory as UUID to Color, with "FF5555"
        // giving RGB 0xFF5555.
        assertEquals(Color.fromRGB(0xFF5555), plugin.config.automatic_waypoint_configuration_list.get(Bukkit.getPlayerUniqueId("Alex")));
        run("enhancedsurvival lang it_it");
        assertTrue(run("Steve: /enhancedsurvival").contains("[Steve] Comando incompleto"));
        assertTrue(run("Steve tab /enhancedsurvival lang ").contains("[Steve] suggestions: en_us it_it"));
        // Online player names are offered and filtered by the typed "A".
        assertTrue(run("Steve tab /enhancedsurvival automatic-waypoint-configuration.players A").contains("[Steve] suggestions: Alex"));
    }

    @Test
    void RefusesWhatItCannotStore() throws Exception {
        start(null);
        run("op Steve", "join Steve", "join Alex");
        assertTrue(run("Steve: /enhancedsurvival automatic-waypoint-configuration.players Nobody RED").contains("[Steve] Nobody was not found."));
        assertTrue(run("Steve: /enhancedsurvival automatic-waypoint-configuration.players Alex PINKISH").contains("[Steve] Invalid value."));
        // A refused colour leaves nothing in the config.
        assertFalse(plugin.getConfig().contains("automatic-waypoint-configuration.players.Alex", true));
        assertTrue(run("Steve: /enhancedsurvival death-link yes").contains("[Steve] Invalid value."));
        // Splitting into three pieces proves the message appeared twice, once for "abc" and once
        // for "NaN".
        assertTrue(run("Steve: /enhancedsurvival health-link.value abc", "Steve: /enhancedsurvival health-link.value NaN").split("Invalid value.").length == 3);
        assertTrue(run("Steve: /enhancedsurvival no-such-setting true").contains("[Steve] Incomplete command."));
        assertTrue(run("Steve: /enhancedsurvival lang").contains("[Steve] Incomplete command."));
        // Alex is not an op, so the command is denied and lang keeps "en_us".
        assertTrue(run("Alex: /enhancedsurvival lang it_it").contains("[Alex] I'm sorry, but you do not have permission"));
        assertEquals("en_us", plugin.config.lang);
    }

    @Test
    void ChangesSettingsAfterAStartRevertedTheWaypointList() throws Exception {
        // The invalid colour makes the start revert the waypoint map to its defaults.
        start("automatic-waypoint-configuration:\n  players:\n    Steve: NOTACOLOUR\n");
        assertTrue(output.toString().contains("automatic-waypoint-configuration.players values are not valid"));
        assertTrue(run("enhancedsurvival lang it_it").contains("lang: it_it"));
        run("join Alex");
        assertTrue(run("enhancedsurvival automatic-waypoint-configuration.players Alex RED").contains("automatic-waypoint-configuration.players.Alex: RED"));
        String saved = Files.readString(ConfigFile());
        // The saved file keeps the restored example entries beside the new one.
        assertTrue(saved.contains("Example1: BLUE") && saved.contains("Example2: FF5555") && saved.contains("Alex: RED"));
    }
}
