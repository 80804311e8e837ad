// Paper stand-in (stubs/): not the real Paper API.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftHumanEntity;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The stand-in server: loads plugins, keeps worlds and players, runs console lines, events and commands. */
public class CraftServer implements Server, PluginManager, CommandMap {
    public final File folder;
    public final PrintStream out;
    public final CraftScheduler scheduler = new CraftScheduler();
    public final List<CraftWorld> worlds = List.of(new CraftWorld("world", Material.STONE),
            new CraftWorld("world_nether", Material.NETHERRACK), new CraftWorld("world_the_end", Material.END_STONE));
    public final Set<String> ops = new HashSet<>();
    public final Map<NamespacedKey, CraftAdvancement> advancements = new LinkedHashMap<>();
    private final Map<String, CraftHumanEntity> online = new LinkedHashMap<>();
    private final Map<String, CraftHumanEntity> known = new LinkedHashMap<>();
    private final Map<String, Command> commands = new TreeMap<>();
    private final List<Registration> handlers = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { out.println(message.replaceAll("\u00a7.", "")); }
        public boolean isOp() { return true; }
        public boolean hasPermission(String name) { return true; }
    };

    private record Registration(Listener listener, Method method, EventHandler info) { }

    private record Vanilla(String name, CommandExecutor body) { }

    public CraftServer(File folder, PrintStream out) {
        this.folder = folder; this.out = out;
        Bukkit.setServer(this);
        NamespacedKey dragon = new NamespacedKey("minecraft", "end/kill_dragon");
        advancements.put(dragon, new CraftAdvancement(dragon, List.of("killed_dragon")));
        for (Vanilla vanilla : List.of(
                new Vanilla("op", (s, c, l, a) -> reply(s, ops.add(a[0].toLowerCase()) ? "Made " + a[0] + " a server operator" : "Nothing changed")),
                new Vanilla("gamemode", (s, c, l, a) -> {
                    p(a[1]).setGameMode(GameMode.valueOf(a[0].toUpperCase()));
                    return reply(s, a[1] + "'s game mode is " + p(a[1]).getGameMode());
                }),
                new Vanilla("gamerule", (s, c, l, a) -> {
                    CraftWorld world = s instanceof CraftHumanEntity p ? p.getWorld() : worlds.getFirst();
                    // Only true and false become booleans; other values, numbers too, pass on as
                    // text, where vanilla parses by the rule's type.
                    if (a.length > 1 && !world.setGameRule(a[0].replace("minecraft:", ""), a[1].equals("true") || a[1].equals("false") ? Boolean.valueOf(a[1]) : a[1]))
                        return reply(s, "Incorrect argument for command");
                    // Unlike vanilla's reply, lists the rule in every world, e.g. "Gamerule pvp:
                    // world=false world_nether=true world_the_end=true".
                    return reply(s, "Gamerule " + a[0] + ": " + String.join(" ", worlds.stream().map(w -> w.getName() + "=" + w.getGameRuleValue(a[0].replace("minecraft:", ""))).toList()));
                }),
                new Vanilla("give", (s, c, l, a) -> reply(s, p(a[0]).getInventory().addItem(new ItemStack(Material.valueOf(a[1].toUpperCase()))).isEmpty() ? "Gave " + a[1] + " to " + a[0] : "Inventory full")),
                new Vanilla("tp", (s, c, l, a) -> {
                    // A fifth word names the world, as in "tp Steve 10 64 10 world_nether";
                    // vanilla /tp takes none.
                    p(a[0]).teleport(new Location(a.length > 4 ? world(a[4]) : p(a[0]).getWorld(), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
                    return reply(s, "Teleported " + a[0] + " to " + p(a[0]).getLocation());
                }),
                new Vanilla("summon", (s, c, l, a) -> {
                    // A fifth word names the world and a sixth the custom name, in place of
                    // vanilla's NBT argument.
                    CraftWorld world = a.length > 4 ? world(a[4]) : s instanceof CraftHumanEntity p ? p.getWorld() : worlds.getFirst();
                    Location at = new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    CraftEntity.create(EntityType.valueOf(a[0].toUpperCase()), at, a.length > 5 ? Component.text(a[5]) : null).spawnAt(at);
                    return reply(s, "Summoned new " + a[0] + " at " + at);
                }),
                new Vanilla("damage", (s, c, l, a) -> {
                    // Takes a Bukkit DamageCause name, ENTITY_ATTACK if absent, where vanilla
                    // /damage takes a damage type.
                    p(a[0]).damage(Double.parseDouble(a[1]), a.length > 2 ? DamageCause.valueOf(a[2].toUpperCase()) : DamageCause.ENTITY_ATTACK);
                    return true;
                }),
                new Vanilla("kill", (s, c, l, a) -> {
                    p(a[0]).damage(Double.MAX_VALUE, DamageCause.KILL);
                    return true;
                }),
                new Vanilla("advancement", (s, c, l, a) -> {
                    // Reads only the player and key, as in "advancement grant Steve only
                    // end/kill_dragon"; the mode words are ignored, so every form grants all
                    // criteria.
                    CraftAdvancement advancement = advancements.get(NamespacedKey.fromString(a[3]));
                    advancement.getCriteria().forEach(p(a[1]).getAdvancementProgress(advancement)::awardCriteria);
                    return reply(s, "Granted the advancement " + a[3] + " to " + a[1]);
                })))
            register(new Command(vanilla.name, List.of(), "minecraft.command." + vanilla.name) {
                public boolean execute(CommandSender sender, String label, String[] args) {
                    try {
                        return vanilla.body.onCommand(sender, this, label, args);
                    }
                    catch (RuntimeException e) {
                        return reply(sender, "Incorrect argument for command: " + e.getMessage());
                    }
                }
            });
    }

    public static String plain(Component component) { return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component); }

    private static boolean reply(CommandSender sender, String message) {
        sender.sendMessage(message);
        return true;
    }

    private CraftHumanEntity p(String name) {
        CraftHumanEntity player = online.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("No player was found");
        return player;
    }

    private CraftWorld world(String name) { return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElseThrow(); }

    // Plugins

    /** Loads every jar in plugins/. */
    public void loadPlugins() {
        // Loads jars in directory-listing order, without the depend and softdepend ordering Bukkit
        // applies.
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
                loadPlugin(loader, loader.findResource("plugin.yml"));
            }
            catch (Exception e) {
                out.println("Could not load " + jar + ": " + e);
                e.printStackTrace(out);
            }
        }
    }

    /** Reads the plugin.yml, makes the main class, registers its commands and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader, URL pluginYml) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + description.getName() + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }
            public void flush() { }
            public void close() { }
        });
        plugin.init(description, new File(folder, "plugins/" + description.getName()), logger);
        // Takes aliases only as a YAML list; Bukkit also accepts a single string.
        description.getCommands().forEach((name, info) -> register(new PluginCommand(name, (List<String>) info.getOrDefault("aliases", List.of()),
                (String) info.get("permission"), (String) info.get("usage"), plugin)));
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        plugins.reversed().forEach(plugin -> plugin.setEnabled(false));
        out.println("Server stopped");
    }

    // Server

    public Collection<CraftHumanEntity> getOnlinePlayers() { return List.copyOf(online.values()); }
    /**
     * Fixed name, version and offline mode, where the real server reports its own build and reads
     * its online-mode setting.
     */
    public String getName() { return "Paper stand-in"; }
    public String getVersion() { return "1.21"; }
    public boolean getOnlineMode() { return false; }
    public CraftHumanEntity getPlayerExact(String name) { return online.get(name.toLowerCase()); }
    public CraftHumanEntity getKnownPlayer(String name) { return known.get(name.toLowerCase()); }

    public void broadcast(Component message) {
        online.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    // Events

    public void registerEvents(Listener listener, Plugin plugin) {
        // Reads only the listener class's own methods and ignores the plugin; Bukkit also takes
        // inherited public handlers and refuses a disabled plugin.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            handlers.add(new Registration(listener, method, info));
        }
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values())
            for (Registration handler : List.copyOf(handlers)) {
                if (handler.info.priority() != priority || !handler.method.getParameterTypes()[0].isInstance(event)) continue;
                if (handler.info.ignoreCancelled() && event.isCancelled()) continue;
                try {
                    handler.method.invoke(handler.listener, event);
                }
                catch (InvocationTargetException | IllegalAccessException e) {
                    out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getSimpleName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(out);
                }
            }
    }

    // Commands

    private void register(Command command) {
        commands.putIfAbsent(command.getName(), command);
        command.getAliases().forEach(alias -> commands.putIfAbsent(alias, command));
    }

    public Command getCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Runs a command line (without '/'): a namespaced label works too; the sender needs the command's permission. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" ", -1);
        // Drops any namespace before the colon, so "foo:gamerule" runs gamerule, where the real
        // server knows only registered namespaced labels.
        String label = words[0].substring(words[0].indexOf(':') + 1).toLowerCase();
        Command command = commands.get(label);
        if (command == null) return !reply(sender, "Unknown or incomplete command: " + words[0]);
        if (!command.testPermissionSilent(sender)) return reply(sender, "I'm sorry, but you do not have permission to perform this command.");
        return command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
    }

    // Console

    /** Runs one console line, then ticks once; false once the line is "stop". */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        CraftHumanEntity player = words.length > 1 ? online.get(words[0].replaceAll(":$", "").toLowerCase()) : null;
        if (line.isBlank()) return true;
        if (words[0].equals("stop")) return false;
        // Unlike the real console, a line led by an online player's name acts as that player:
        // "Name: text" chats, and "Name word ..." runs an action.
        if (player != null && words[0].endsWith(":")) chat(player, line.substring(line.indexOf(':') + 1).trim());
        else if (player != null) action(player, words, line);
        else switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(p(words[1]));
            case "heal" -> p(words[1]).heal(Double.parseDouble(words[2]));
            case "status" -> out.println(p(words[1]).status());
            case "tick" -> scheduler.tick(Integer.parseInt(words[1]) - 1);
            default -> {
                ServerCommandEvent event = new ServerCommandEvent(console, line.trim());
                callEvent(event);
                if (!event.isCancelled()) dispatchCommand(console, event.getCommand());
            }
        }
        scheduler.tick(1);
        return true;
    }

    public void join(String name) {
        if (online.containsKey(name.toLowerCase())) throw new IllegalArgumentException(name + " is already online");
        CraftHumanEntity player = known.computeIfAbsent(name.toLowerCase(), n -> new CraftHumanEntity(this, name, worlds.getFirst().getSpawnLocation()));
        online.put(name.toLowerCase(), player);
        out.println(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        List<String> usable = new ArrayList<>(commands.keySet().stream().filter(label -> commands.get(label).testPermissionSilent(player)).toList());
        PlayerCommandSendEvent event = new PlayerCommandSendEvent(player, usable);
        callEvent(event);
        player.sendMessage("commands: " + String.join(" ", event.getCommands()));
    }

    public void quit(CraftHumanEntity player) {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        out.println(player.getName() + " left the game");
    }

    /** A player types a line: '/' starts a command. */
    public void chat(CraftHumanEntity player, String message) {
        // Broadcasts plain chat without the chat event the real server fires.
        if (!message.startsWith("/")) {
            broadcast(Component.text("<" + player.getName() + "> " + message));
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        callEvent(event);
        if (!event.isCancelled()) dispatchCommand(player, event.getMessage().substring(1));
    }

    private void action(CraftHumanEntity player, String[] words, String line) {
        switch (words[1]) {
            case "respawn" -> player.respawn();
            case "rightclick" -> {
                if (words.length == 3) {
                    EntityType type = EntityType.valueOf(words[2].toUpperCase());
                    player.getWorld().entities.stream().filter(e -> e.getType() == type && e != player && (type != EntityType.ENDER_DRAGON || e instanceof EnderDragonPart))
                            .min((a, b) -> Double.compare(a.getLocation().distanceSquared(player.getLocation()), b.getLocation().distanceSquared(player.getLocation())))
                            .ifPresentOrElse(e -> callEvent(new PlayerInteractEntityEvent(player, e, EquipmentSlot.HAND)), () -> out.println("No " + words[2] + " nearby"));
                    return;
                }
                int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
                BlockFace face = BlockFace.valueOf(words[5].toUpperCase());
                // Uses inventory slot 0, not the held item, and the middle of the clicked face as
                // the point: 10 64 10 UP gives 10.5 65 10.5.
                ItemStack item = player.getInventory().getItem(0);
                CraftBlock block = new CraftBlock(player.getWorld(), x, y, z);
                Location point = new Location(player.getWorld(), x + 0.5 + face.modX * 0.5, y + 0.5 + face.modY * 0.5, z + 0.5 + face.modZ * 0.5);
                callEvent(new PlayerInteractEvent(player, block.isEmpty() ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, item,
                        block.isEmpty() ? null : block, face, EquipmentSlot.HAND, point));
            }
            case "craft" -> {
                // Stand-in recipe: the held item alone in the grid crafts one more of its kind.
                CraftInventory.Crafting grid = new CraftInventory.Crafting();
                ItemStack held = player.getInventory().getItemInMainHand();
                grid.setItem(1, held);
                grid.setItem(0, held.getType() == Material.AIR ? null : new ItemStack(held.getType()));
                callEvent(new PrepareItemCraftEvent(grid));
                player.sendMessage("crafting result: " + (grid.getItem(0) == null ? "none" : grid.getItem(0).getType()));
            }
            case "tab" -> player.sendMessage("suggestions: " + String.join(" ", tabComplete(player, line.substring(line.indexOf('/')))));
            default -> out.println("Unknown action " + words[1]);
        }
    }

    /** Tab completion of a typed line ("/label args..."): the command's completer, else the online players' names. */
    public List<String> tabComplete(CraftHumanEntity player, String typed) {
        String[] words = typed.substring(1).split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || !command.testPermissionSilent(player)) return List.of();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> result = command.tabComplete(player, words[0], args);
        return result != null ? result : online.values().stream().map(CraftHumanEntity::getName)
                .filter(name -> name.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).toList();
    }
}
