package com.brinodor.enhancedsurvival;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a temporary folder; it loads the plugin from the test classpath as it loads a jar. */
public abstract class ServerTestBase {

    /**
     * JUnit gives each test a fresh folder, so no config file carries over between tests.
     */
    @TempDir
    protected Path folder;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected CraftServer server;
    protected EnhancedSurvival plugin;

    /** Starts with the given config.yml text, or the default one when null. */
    protected void start(String config_yml) throws Exception {
        // The file is written before the server starts, so the plugin reads it on enable instead
        // of writing its default.
        if (config_yml != null) {
            Files.createDirectories(folder.resolve("plugins/EnhancedSurvival"));
            Files.writeString(ConfigFile(), config_yml);
        }
        server = new CraftServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (EnhancedSurvival) server.loadPlugin(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
    }

    /** Types the console lines and returns what the server printed meanwhile. */
    protected String run(String... lines) {
        // Only text printed after this offset is returned, so earlier output cannot satisfy a
        // later assertion.
        int from = output.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) server.console(line);
        return output.toString(StandardCharsets.UTF_8).substring(from);
    }

    protected Path ConfigFile() {
        return folder.resolve("plugins/EnhancedSurvival/config.yml");
    }
}
