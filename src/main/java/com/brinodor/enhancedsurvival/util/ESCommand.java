/*
 * Base for the plugin's command handlers: it holds the plugin and a command registration that a
 * subclass fills in, as EnhancedSurvivalCommand does in its constructor, and it filters
 * tab-completion candidates by prefix.
 */
package com.brinodor.enhancedsurvival.util;

import com.brinodor.enhancedsurvival.EnhancedSurvival;

import java.util.List;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

public abstract class ESCommand implements CommandExecutor, TabCompleter {

    protected final EnhancedSurvival plugin;
    protected Util.CommandRegistration command;

    public ESCommand(EnhancedSurvival plugin) {
        this.plugin = plugin;
    }

    public Util.CommandRegistration GetCommandRegistration() {
        return command;
    }

    /**
     * Keeps the entries that start with the typed text, ignoring case, so "pi" keeps "PIG"; empty
     * typed text keeps every entry.
     */
    protected List<String> filter(List<String> list, String typed) {
        return list.stream().filter(entry -> entry.regionMatches(true, 0, typed, 0, typed.length())).toList();
    }
}
