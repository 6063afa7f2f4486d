/*
 * Part of the host stand-in: the server. It keeps the worlds, the players and the plug-ins, runs 20 ticks a
 * second on its main thread, and runs the console lines of the host runner (see Runner) on that thread.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class HostServer implements Server {
    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final Map<String, HostWorld> worlds = new ConcurrentHashMap<>();
    private final Map<String, HostPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final YamlConfiguration known = new YamlConfiguration();
    private final HostScheduler scheduler = new HostScheduler(this);
    private final HostPluginManager pluginManager = new HostPluginManager(this);
    private final HostServices services = new HostServices();
    private final HostConsole console = new HostConsole(this);
    private final BlockingQueue<Line> lines = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CompletableFuture<Void> stopped = new CompletableFuture<>();
    private Thread mainThread;
    private volatile boolean running = true;
    private volatile long tick;
    private long waitUntil;
    private Line waiting;

    private record Line(String text, CompletableFuture<Void> done) {
    }

    private HostServer(File folder) {
        this.folder = folder;
    }

    /** Starts a server in the folder with the stand-in plug-ins and the given plug-in jars (or class folders), enabled. */
    public static HostServer start(File folder, List<File> plugins, List<String> without) {
        HostServer server = new HostServer(folder);
        Bukkit.setServer(server);
        server.setUpLogging();
        server.mainThread = new Thread(() -> server.main(plugins, without), "Server thread");
        server.mainThread.start();
        try {
            server.started.await();
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    private void main(List<File> plugins, List<String> without) {
        try {
            new File(folder, "plugins").mkdirs();
            File knownFile = new File(folder, "players.yml");
            if (knownFile.exists()) known.load(knownFile);
            worlds.put("world", new HostWorld(this, "world", World.Environment.NORMAL));
            StandIns.load(pluginManager, without);
            for (File plugin : plugins) pluginManager.load(plugin);
            pluginManager.enableAll();
            logger.info("Done! The stand-in server is ready.");
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "The stand-in server failed to start", exception);
        } finally {
            started.countDown();
        }
        while (running) {
            long next = System.nanoTime() + 50_000_000L;
            tick++;
            scheduler.heartbeat(tick);
            for (HostWorld world : worlds.values()) world.tick(tick);
            readConsole();
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(sleep);
                } catch (InterruptedException exception) {
                    running = false;
                }
            }
        }
        stopped.complete(null);
    }

    private void readConsole() {
        if (tick < waitUntil) return;
        if (waiting != null) {
            waiting.done().complete(null);
            waiting = null;
        }
        Line line;
        while (running && tick >= waitUntil && (line = lines.poll()) != null) {
            try {
                run(line.text().trim(), line);
            } catch (Throwable throwable) {
                logger.log(Level.SEVERE, "The console line '" + line.text() + "' failed", throwable);
            }
            if (waiting != line) line.done().complete(null);
        }
    }

    /** Queues a console line; the future completes once the server has run it. */
    public CompletableFuture<Void> console(String text) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        if (!running) done.complete(null);
        else lines.add(new Line(text, done));
        return done;
    }

    /** Runs a console line and returns what the server printed meanwhile. */
    public List<String> run(String text) {
        int mark = output.size();
        try {
            console(text).get(5, TimeUnit.MINUTES);
        } catch (Exception exception) {
            throw new IllegalStateException("The console line '" + text + "' did not finish", exception);
        }
        return new ArrayList<>(output.subList(mark, output.size()));
    }

    /** Every line the server printed. */
    public List<String> output() { return output; }

    public CompletableFuture<Void> stopped() { return stopped; }

    private void run(String text, Line line) throws Exception {
        if (text.isEmpty() || text.startsWith("#")) return;
        out("> " + text);
        int colon = text.indexOf(": ");
        if (colon > 0 && !text.substring(0, colon).contains(" ")) {
            String who = text.substring(0, colon);
            String command = text.substring(colon + 2).trim();
            if (command.startsWith("/")) command = command.substring(1);
            if (who.equals("console")) dispatchCommand(console, command);
            else online(who).self().performCommand(command);
            return;
        }
        String[] words = text.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> quit(online(words[1]));
            case "show" -> show(online(words[1]));
            case "items" -> items("Inventory of " + words[1], online(words[1]).getInventory());
            case "click" -> click(online(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : "left");
            case "close" -> online(words[1]).closeInventory();
            case "block" -> interact(online(words[1]), words[2], block(words, 3, 6));
            case "setblock" -> block(words, 1, 5).setType(Material.valueOf(words[4].toUpperCase(Locale.ROOT)));
            case "sneak" -> online(words[1]).setSneaking(words[2].equals("on"));
            case "pack" -> pluginManager.callEvent(new PlayerResourcePackStatusEvent(online(words[1]).self(),
                    packStatus(words[2])));
            case "perm" -> online(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
            case "balance" -> StandIns.balance(this, getOfflinePlayer(words[1]), words.length > 2 ? words[2] : null);
            case "wait" -> {
                waitUntil = tick + Math.round(Double.parseDouble(words[1]) * 20);
                waiting = line;
            }
            case "entities" -> entities();
            case "stop" -> shutdown();
            default -> out("Unknown console line: " + text);
        }
    }

    /** The online player of that name. */
    public HostPlayer player(String name) {
        return online(name);
    }

    private HostPlayer online(String name) {
        HostPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** The block at the coordinates from words[at] on, in the world named at words[worldAt] or "world". */
    private Block block(String[] words, int at, int worldAt) {
        World world = getWorld(words.length > worldAt ? words[worldAt] : "world");
        if (world == null) throw new IllegalArgumentException("No world " + words[worldAt]);
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private void join(String name, boolean op) {
        if (players.containsKey(name.toLowerCase(Locale.ROOT))) throw new IllegalArgumentException(name + " is online already");
        UUID id = offlineId(name);
        boolean playedBefore = known.contains(id.toString());
        HostPlayer player = new HostPlayer(this, worlds.get("world"), name, op, playedBefore);
        Player self = Stand.of(player, Player.class);
        players.put(name.toLowerCase(Locale.ROOT), player);
        known.set(id.toString(), name);
        ((HostWorld) self.getWorld()).addEntity(self);
        logger.info(name + " joined the game");
        // The join message left in the event is not sent to anyone here; a real server broadcasts
        // it to the players once the event is done.
        pluginManager.callEvent(new PlayerJoinEvent(self, name + " joined the game"));
    }

    private void quit(HostPlayer player) {
        player.closeInventory();
        // As with joining, the quit message left in the event is not broadcast, where a real
        // server sends it to the players still online.
        pluginManager.callEvent(new PlayerQuitEvent(player.self(), player.getName() + " left the game"));
        player.quit();
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        ((HostWorld) player.getWorld()).removeEntity(player.self());
        logger.info(player.getName() + " left the game");
    }

    private void show(HostPlayer player) {
        HostView view = player.openView();
        if (view == null) out("[show] " + player.getName() + " has no inventory open");
        else items(view.getTitle(), view.getTopInventory());
    }

    private void items(String title, Inventory inventory) {
        out("[show] " + plain(title));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) out("[show]   " + slot + ": " + describe(item));
        }
    }

    /** An item as the runner prints it: material, amount, name, lore, tags. */
    public static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) text.append(" \"").append(plain(meta.getDisplayName())).append('"');
            if (meta.hasLore()) text.append(" lore=").append(meta.getLore().stream().map(HostServer::plain).toList());
            HostItemMeta base = (HostItemMeta) Stand.baseOf(meta);
            if (!base.tags().isEmpty()) text.append(" tags=").append(base.tags());
            if (!meta.getPersistentDataContainer().isEmpty()) text.append(" data=").append(meta.getPersistentDataContainer());
        }
        return text.toString();
    }

    private void click(HostPlayer player, int slot, String type) {
        HostView view = player.openView();
        if (view == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        ClickType click = ClickType.valueOf(type.toUpperCase(Locale.ROOT));
        InventoryAction action = view.getTopInventory().getItem(slot) == null ? InventoryAction.NOTHING
                : switch (click) {
                    case LEFT -> InventoryAction.PICKUP_ALL;
                    case RIGHT -> InventoryAction.PICKUP_HALF;
                    case MIDDLE -> InventoryAction.CLONE_STACK;
                    default -> InventoryAction.MOVE_TO_OTHER_INVENTORY;
                };
        // Only the event is fired; nothing is moved afterwards, while a real server carries out
        // the click unless a listener cancels it. The slot is always taken as a slot of the top
        // inventory.
        pluginManager.callEvent(new InventoryClickEvent(view, slot, click, action));
    }

    private void interact(HostPlayer player, String hand, Block block) {
        Action action = hand.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
        ItemStack held = player.getInventory().getItemInMainHand();
        // The clicked face is always UP and the hand always the main hand; a real server reports
        // the face that was hit and may fire the event for the off hand too.
        pluginManager.callEvent(new PlayerInteractEvent(player.self(), action, held, block, BlockFace.UP, EquipmentSlot.HAND));
    }

    private static PlayerResourcePackStatusEvent.Status packStatus(String word) {
        return switch (word) {
            case "accepted" -> PlayerResourcePackStatusEvent.Status.ACCEPTED;
            case "declined" -> PlayerResourcePackStatusEvent.Status.DECLINED;
            case "loaded" -> PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
            default -> PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
        };
    }

    private void entities() {
        for (HostWorld world : worlds.values()) {
            for (Entity entity : world.getEntities()) {
                HostEntity base = (HostEntity) Stand.baseOf(entity);
                Location at = entity.getLocation();
                out("[entities] " + world.getName() + " " + entity.getType() + " at " + Math.round(at.getX() * 10) / 10.0 + ","
                        + Math.round(at.getY() * 10) / 10.0 + "," + Math.round(at.getZ() * 10) / 10.0
                        + (base.properties().containsKey("CustomName") ? " \"" + plain(entity.getCustomName()) + "\"" : "")
                        + (entity.getPersistentDataContainer().isEmpty() ? "" : " data=" + entity.getPersistentDataContainer())
                        + hiddenFrom(entity));
            }
        }
    }

    /** The players from whom the entity is hidden, as " hidden from A,B", or nothing. */
    private String hiddenFrom(Entity entity) {
        List<String> names = new ArrayList<>();
        for (HostPlayer player : players.values()) {
            if (!player.canSee(entity)) names.add(player.getName());
        }
        Collections.sort(names);
        return names.isEmpty() ? "" : " hidden from " + String.join(",", names);
    }

    /** Disables the plug-ins, saves the known players and ends the main loop. */
    public void shutdown() {
        if (!running) return;
        logger.info("Stopping server");
        pluginManager.disableAll();
        scheduler.shutdown();
        try {
            known.save(new File(folder, "players.yml"));
        } catch (IOException exception) {
            logger.log(Level.WARNING, "Could not save players.yml", exception);
        }
        running = false;
        for (Line line; (line = lines.poll()) != null; ) line.done().complete(null);
    }

    long currentTick() { return tick; }

    File folder() { return folder; }

    Collection<HostPlayer> players() { return players.values(); }

    void register(PluginCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
    }

    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    synchronized void out(String line) {
        output.add(line);
        System.out.println(line);
    }

    static String plain(String text) {
        return ChatColor.stripColor(text);
    }

    /** Chat components as plain text, each click and hover shown in brackets after the text. */
    static String plain(BaseComponent... components) {
        return plain(text(components));
    }

    /** Chat components as legacy text with colour codes, each click and hover in brackets after the text. */
    static String text(BaseComponent... components) {
        StringBuilder text = new StringBuilder();
        List<String> extras = new ArrayList<>();
        for (BaseComponent component : components) collect(component, text, extras);
        return text + (extras.isEmpty() ? "" : " " + String.join(" ", extras));
    }

    private static void collect(BaseComponent component, StringBuilder text, List<String> extras) {
        text.append(component.toLegacyText());
        ClickEvent click = component.getClickEvent();
        if (click != null) {
            String shown = "[" + click.getAction().name().toLowerCase(Locale.ROOT) + ": " + click.getValue() + "]";
            if (!extras.contains(shown)) extras.add(shown);
        }
        HoverEvent hover = component.getHoverEvent();
        if (hover != null) {
            StringBuilder hoverText = new StringBuilder();
            for (Content content : hover.getContents()) {
                if (content instanceof Text textContent) {
                    Object value = textContent.getValue();
                    hoverText.append(value instanceof BaseComponent[] parts ? plain(parts) : plain(String.valueOf(value)));
                }
            }
            String shown = "[hover: " + hoverText.toString().replace("\n", " / ") + "]";
            if (!extras.contains(shown)) extras.add(shown);
        }
    }

    private void setUpLogging() {
        LogManager.getLogManager().reset();
        Logger root = Logger.getLogger("");
        root.setLevel(Level.INFO);
        root.addHandler(new Handler() {
            private final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");

            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                String name = record.getLoggerName();
                String prefix = name != null && pluginManager.getPlugin(name) != null ? "[" + name + "] " : "";
                String message = record.getMessage();
                if (record.getParameters() != null && message != null) message = java.text.MessageFormat.format(message, record.getParameters());
                out("[" + time.format(new Date(record.getMillis())) + " " + record.getLevel() + "]: " + prefix + message);
                Throwable thrown = record.getThrown();
                if (thrown != null) {
                    java.io.StringWriter trace = new java.io.StringWriter();
                    thrown.printStackTrace(new java.io.PrintWriter(trace));
                    for (String line : trace.toString().split("\\R")) out(line);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @Override
    public String getName() { return "HostStandIn"; }

    @Override
    public String getVersion() { return "host-stand-in (MC: 1.20.4)"; }

    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot taken at the call; Bukkit returns a live unmodifiable view that follows joins
        // and quits.
        return players.values().stream().map(HostPlayer::self).toList();
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        for (HostPlayer player : players.values()) {
            String other = player.getName().toLowerCase(Locale.ROOT);
            if (other.startsWith(lower) && (found == null || other.length() < found.getName().length())) found = player.self();
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (HostPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) return player.self();
        }
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        HostPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player == null ? null : player.self();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new HostOfflinePlayer(id, known.getString(id.toString()));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        return online != null ? online : new HostOfflinePlayer(offlineId(name), name);
    }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public World getWorld(String name) { return worlds.get(name); }

    @Override
    public World createWorld(WorldCreator creator) {
        // Only the creator's name and environment are used; its seed, type and generator are
        // ignored, unlike Bukkit, which generates the world from them.
        return worlds.computeIfAbsent(creator.name(), name -> new HostWorld(this, name, creator.environment()));
    }

    @Override
    public HostPluginManager getPluginManager() { return pluginManager; }

    @Override
    public HostScheduler getScheduler() { return scheduler; }

    @Override
    public HostServices getServicesManager() { return services; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" ", -1);
        String label = words[0].toLowerCase(Locale.ROOT);
        // A prefix before the colon is dropped without checking that it names the command's
        // plug-in, so any prefix works; Bukkit's command map knows each command only under its own
        // plug-in's prefix.
        PluginCommand command = commands.get(label.contains(":") ? label.substring(label.indexOf(':') + 1) : label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (sender instanceof Player) logger.info(sender.getName() + " issued server command: /" + commandLine);
        try {
            return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable throwable) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), throwable);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** What the command's tab completer offers for a partly typed command line, as a player pressing tab gets it. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public int broadcastMessage(String message) {
        for (HostPlayer player : players.values()) player.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The size is not checked; Bukkit rejects a chest size that is not a multiple of 9.
        return new HostInventory(owner, size, title);
    }

    @Override
    public BlockData createBlockData(Material material) { return new HostBlockData(material); }

    /**
     * Always empty here, whatever boss bars exist; Bukkit returns the keyed boss bars the server
     * holds.
     */
    @Override
    public Iterator<KeyedBossBar> getBossBars() { return Collections.emptyIterator(); }

    @Override
    public ScoreboardManager getScoreboardManager() { return () -> new Scoreboard() { }; }

    /** A player known to the server who is not online. */
    private record HostOfflinePlayer(UUID id, String name) implements OfflinePlayer {
        @Override
        public UUID getUniqueId() { return id; }

        @Override
        public String getName() { return name; }

        @Override
        public boolean isOnline() { return false; }

        @Override
        public boolean hasPlayedBefore() { return ((HostServer) Bukkit.getServer()).known.contains(id.toString()); }

        /**
         * Always false here; Bukkit answers from the server's op list, so a player who is op stays
         * op while offline.
         */
        @Override
        public boolean isOp() { return false; }

        @Override
        public Player getPlayer() { return null; }
    }
}
