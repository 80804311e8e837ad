/*
 * Gathers static helpers for the plugin's commands and messages. They look up player profiles,
 * build ordered maps, send the "unknown command" reply and list online player names. Localized
 * text is read from a lang JSON file bundled in the jar, picked by the configured language and
 * keyed by the LangTexts values. SudoExecutor grabs the player's internal permission holder by
 * reflection once, then swaps in an allow-everything holder for the length of a single dispatched
 * command.
 */
package com.brinodor.enhancedsurvival.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brinodor.enhancedsurvival.EnhancedSurvival;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.Permission;

public class Util {

    // restituisce però null se il giocatore non esiste
    public static UUID CheckIfPlayerExists(String player_name) {
        try {
            // join blocks the calling thread until the profile lookup completes, and any failure
            // along the chain is turned into null.
            return Bukkit.createProfileExact(null, player_name).update().join().getId();
        }
        catch (Exception e) {
            return null;
        }
    }

    @SafeVarargs
    public static <K, V> LinkedHashMap<K, V> LinkedHashMapOf(Map.Entry<K, V>... entries) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (Map.Entry<K, V> e : entries) {
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    /**
     * The setting is a Supplier, so it is read each time it is queried and picks up later config
     * changes.
     */
    public record CommandRegistration(PluginCommand command, Supplier<Boolean> config_value) {
    }

    /**
     * Sends two messages: the translated unknown-command line, then the command text in red
     * underline that suggests "/" plus the command when clicked, followed by the translated "here"
     * marker in italic without underline.
     */
    public static void SendDisabledCommandMessage(CommandSender sender, String command) {
        sender.sendMessage(Component.translatable("command.unknown.command").color(NamedTextColor.RED));
        sender.sendMessage(
                Component.text(command).color(NamedTextColor.RED)
                        .decorate(TextDecoration.UNDERLINED)
                        .clickEvent(ClickEvent.suggestCommand("/" + command))
                        .append(Component.translatable("command.context.here")
                                .decoration(TextDecoration.UNDERLINED, false).decorate(TextDecoration.ITALIC)));
    }

    public static List<String> GetAllOnlinePlayersName() {
        List<String> names = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            names.add(p.getName());
        }
        return names;
    }

    public static JsonObject LoadJsonFromJar(String path) {
        // getResource returns null for a missing path, and the InputStreamReader constructor then
        // throws NullPointerException.
        InputStream is = EnhancedSurvival.getInstance().getResource(path);
        try (Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each constant holds a dotted key looked up in the lang JSON file.
     */
    public static enum LangTexts {
        COMMANDS_PLAYER_NOT_FOUND("commands.player_not_found"),
        COMMANDS_ONLY_PLAYERS("commands.only_players"),


        COMMANDS_ENHANCEDSURVIVAL_INCOMPLETE("commands.enhancedsurvival.incomplete"),
        COMMANDS_ENHANCEDSURVIVAL_INVALID_VALUE("commands.enhancedsurvival.invalid_value"),

        COMMANDS_HEALTHLINK_HEALTHLINK_NOT_ENABLED("commands.healthlink.healthlink_not_enabled"),
        COMMANDS_HEALTHLINK_INCOMPLETE("commands.healthlink.incomplete"),
        COMMANDS_HEALTHLINK_INVALID_VALUE("commands.healthlink.invalid_value"),

        COMMANDS_INVSEE_INCOMPLETE("commands.invsee.incomplete"),
        
        COMMANDS_PVP_ENABLED("commands.pvp.enabled"),
        COMMANDS_PVP_DISABLED("commands.pvp.disabled"),
        COMMANDS_PVP_PASS("commands.pvp.pass"),
        COMMANDS_PVP_NOT_PASS("commands.pvp.not_pass"),
        COMMANDS_PVP_VOTED("commands.pvp.voted"),
        COMMANDS_PVP_ALREADY_VOTED("commands.pvp.already_voted"),
        COMMANDS_PVP_NOT_OP("commands.pvp.not_op"),
        COMMANDS_PVP_STARTED_VOTE1("commands.pvp.started_vote1"),
        COMMANDS_PVP_STARTED_VOTE2("commands.pvp.started_vote2"),
        COMMANDS_PVP_TO_ENABLE("commands.pvp.to_enable"),
        COMMANDS_PVP_TO_DISABLE("commands.pvp.to_disable"),
        COMMANDS_PVP_SECONDS("commands.pvp.seconds"),
        
        COMMANDS_SUDO_INCOMPLETE("commands.sudo.incomplete"),
        COMMANDS_SUPERSUDO_INCOMPLETE("commands.supersudo.incomplete");
        
        private final String value;

        LangTexts(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String GetLocalizedText(LangTexts text) {
        // Reopens and parses the whole lang file on every call; a key absent from the file makes
        // get return null, and getAsString then throws.
        return Util.LoadJsonFromJar("lang/" + EnhancedSurvival.getInstance().config.lang + ".json").get(text.getValue()).getAsString();
    }

    public class SudoExecutor {

        /**
         * Resolved once, when the class first loads; a lookup failure becomes
         * ExceptionInInitializerError, and every later use of the class then fails.
         */
        private static final Field PERM_FIELD;

        static {
            try {
                Class<?> craftHumanEntityClass = Class.forName("org.bukkit.craftbukkit.entity.CraftHumanEntity");
                PERM_FIELD = craftHumanEntityClass.getDeclaredField("perm");
                PERM_FIELD.setAccessible(true);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionInInitializerError(
                        "Impossibile agganciarsi a CraftHumanEntity#perm: il mapping interno potrebbe essere cambiato in questa build di Paper (" + e + ")");
            }
        }

        public static void RunAsOp(Player player, String command) {
            if (player == null) {
                throw new IllegalArgumentException("player non può essere null");
            }

            try {
                // The original holder is saved first so the finally block can put it back even if
                // dispatchCommand throws.
                PermissibleBase original = (PermissibleBase) PERM_FIELD.get(player);
                PermissibleBase override = new AllowAllPermissibleBase(player);

                PERM_FIELD.set(player, override);
                try {
                    Bukkit.dispatchCommand(player, command);
                } finally {
                    PERM_FIELD.set(player, original);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Impossibile sovrascrivere il PermissibleBase del player", e);
            }
        }

        /**
         * Every op and permission check answers true, so the wrapped player passes any check for
         * as long as it is installed.
         */
        private static class AllowAllPermissibleBase extends PermissibleBase {
            AllowAllPermissibleBase(Permissible parent) {
                super(parent);
            }

            @Override
            public boolean isOp() {
                return true;
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public boolean hasPermission(Permission perm) {
                return true;
            }

            @Override
            public boolean isPermissionSet(String name) {
                return true;
            }

            @Override
            public boolean isPermissionSet(Permission perm) {
                return true;
            }
        }
    }
}
