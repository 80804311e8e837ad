/*
 * Checks how the plugin starts against its config.yml. It covers the default file written on a
 * first start, warnings and reverts for invalid values, DeathLink being switched off when
 * HealthLink is on, hidden disabled commands, and messages following the language. Each test
 * starts a fresh server in its own temporary folder and mostly reads config.yml back from disk
 * with YamlConfiguration, so it checks what was saved and not only the state in memory.
 */
package com.brinodor.enhancedsurvival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void StartWritesDefaultConfigAndStopLogs() throws Exception {
        start(null);
        assertTrue(output.toString().contains("[EnhancedSurvival] EnhancedSurvival enabled."));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(ConfigFile().toFile());
        assertEquals("en_us", config.getString("lang"));
        assertEquals(-1.0, config.getDouble("health-link.value"));
        // The default waypoint map already holds example entries, here one with a hex colour.
        assertEquals("FF5555", config.getString("automatic-waypoint-configuration.players.Example2"));
        assertTrue(Files.exists(folder.resolve("plugins/bStats/config.yml")));
        // supersudo is registered, and pvp carries no permission, so a non-op can reach it.
        assertTrue(server.getCommand("supersudo") != null && server.getCommand("pvp").getPermission() == null);
        server.stop();
        assertTrue(output.toString().contains("[EnhancedSurvival] EnhancedSurvival disabled."));
    }

    @Test
    void InvalidValuesRevertWithWarningAndMissingKeysComeBack() throws Exception {
        // Five values are broken on purpose: an unknown language, a non-boolean, a health value
        // the plugin refuses, an unknown mode and an unknown colour; protection-on-join and
        // health-link.enabled are valid.
        start("""
                lang: fr_fr
                death-link: maybe
                health-link:
                  enabled: true
                  value: 50
                defeat-enderdragon-advancement:
                  mode: SOMEWHERE
                automatic-waypoint-configuration:
                  players:
                    Steve: PURPLE
                protection-on-join: true
                """);
        String log = output.toString();
        // Each broken path must produce its own warning line.
        for (String path : new String[] { "lang", "death-link", "health-link.value", "defeat-enderdragon-advancement.mode", "automatic-waypoint-configuration.players" })
            assertTrue(log.contains("WARNING: Error in config file: " + path), path);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(ConfigFile().toFile());
        assertEquals("en_us", config.getString("lang"));
        assertEquals(false, config.get("death-link"));
        assertEquals(-1.0, config.getDouble("health-link.value"));
        assertEquals("EVERYWHERE", config.getString("defeat-enderdragon-advancement.mode"));
        assertEquals("BLUE", config.getString("automatic-waypoint-configuration.players.Example1"));
        // The players map reverts as a whole, so Steve's entry is dropped and the example entries
        // come back.
        assertFalse(config.contains("automatic-waypoint-configuration.players.Steve", true));
        assertEquals(true, config.get("protection-on-join"));
        // A valid sibling in the same section survives while health-link.value beside it reverts.
        assertEquals(true, config.get("health-link.enabled"));
        // The commands section, absent from the given text, is filled in with defaults.
        assertEquals(false, config.get("commands.pvp"));
        assertTrue(plugin.config.protection_on_join && plugin.config.automatic_waypoint_configuration_list.isEmpty());
    }

    @Test
    void DeathLinkIsTurnedOffWhenHealthLinkIsOn() throws Exception {
        start("death-link: true\nhealth-link:\n  enabled: true\n");
        // Both links are on in the given text, so the start must switch DeathLink off, both in
        // memory and in the saved file.
        assertTrue(output.toString().contains("DeathLink and HealthLink cannot be both enabled. Turning DeathLink off."));
        assertFalse(plugin.config.death_link);
        assertEquals(false, YamlConfiguration.loadConfiguration(ConfigFile().toFile()).get("death-link"));
    }

    @Test
    void DisabledCommandIsHiddenAndAnswersAsUnknown() throws Exception {
        start("commands:\n  invsee: false\n  nearbyentities: true\n");
        String out = run("op Steve", "join Steve");
        // The join output lists the enabled nearbyentities but neither the disabled invsee nor
        // sudo, which is off by default.
        assertTrue(out.contains("nearbyentities") && !out.contains("invsee") && !out.contains("sudo"));
        // A disabled command answers with the game's unknown-command text.
        assertTrue(run("Steve: /invsee Steve").contains("[Steve] command.unknown.command"));
        run("enhancedsurvival commands.invsee true", "quit Steve");
        // Enabling it through the settings command shows it again after the player rejoins.
        assertTrue(run("join Steve").contains(" invsee "));
    }

    @Test
    void MessagesFollowTheLang() throws Exception {
        start("lang: it_it\ncommands:\n  invsee: true\n");
        assertTrue(run("op Steve", "join Steve", "Steve: /invsee").contains("[Steve] Comando incompleto. /invsee <giocatore>"));
        // Console use of a player-only command also answers in Italian.
        assertTrue(run("invsee Steve").contains("Solo i giocatori"));
    }
}
