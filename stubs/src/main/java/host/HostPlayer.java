/* Part of the host stand-in: the object behind a joined player (see Stand); it keeps and prints what it is sent. */
package host;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public final class HostPlayer extends HostEntity {
    private final HostServer server;
    private final String name;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private final Map<Location, BlockData> blockChanges = new ConcurrentHashMap<>();
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final HostInventory.Own inventory;
    private final boolean playedBefore;
    private HostView view;
    private boolean op;
    private boolean online = true;
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private String resourcePack;

    HostPlayer(HostServer server, HostWorld world, String name, boolean op, boolean playedBefore) {
        super(world, world.getSpawnLocation(), EntityType.PLAYER, HostServer.offlineId(name));
        this.server = server;
        this.name = name;
        this.op = op;
        this.playedBefore = playedBefore;
        this.inventory = new HostInventory.Own(null);
    }

    @Override
    public Player self() { return (Player) super.self(); }

    /** Every line this player was sent, with its colour codes: chat, action bars and titles. */
    public List<String> received() { return received; }

    /** The sounds this player heard, by name. */
    public List<String> heard() { return heard; }

    /** The fake blocks sent to this player that the world has not resent. */
    public Map<Location, BlockData> blockChanges() { return blockChanges; }

    /** The URL of the resource pack last requested, or null. */
    public String resourcePack() { return resourcePack; }

    void show(String line) {
        received.add(line);
        server.out("[" + name + "] " + HostServer.plain(line));
    }

    void hear(String sound) {
        heard.add(sound);
    }

    void forgetBlockChange(Location location) {
        blockChanges.remove(location);
    }

    void quit() {
        online = false;
    }

    @Override
    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public boolean isOnline() { return online; }

    public boolean hasPlayedBefore() { return playedBefore; }

    public Player getPlayer() { return online ? self() : null; }

    @Override
    public boolean isOp() { return op; }

    void setPermission(String permission, boolean value) { permissions.put(permission.toLowerCase(), value); }

    @Override
    public boolean hasPermission(String permission) {
        Boolean given = permissions.get(permission.toLowerCase());
        return given != null ? given : op;
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n", -1)) show(line);
    }

    public boolean performCommand(String command) { return server.dispatchCommand(self(), command); }

    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                show(HostServer.text(components));
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                show((position == ChatMessageType.ACTION_BAR ? "[action bar] " : "") + HostServer.text(components));
            }
        };
    }

    /**
     * The fade times are ignored and the title only becomes a line in received; Bukkit shows it on
     * the client for those times.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("[title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) { this.sneaking = sneak; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    /**
     * Location, volume and pitch are ignored and only the sound's name is kept; Bukkit plays the
     * sound for the client at that place.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { hear(sound.name()); }

    public void playSound(Location location, String sound, float volume, float pitch) { hear(sound); }

    public void stopSound(String sound) { heard.add("stop " + sound); }

    public <T> void playEffect(Location location, Effect effect, T data) { heard.add("effect " + effect + " " + data); }

    public void sendBlockChange(Location location, BlockData data) {
        blockChanges.put(location.getBlock().getLocation(), data);
    }

    /**
     * The plug-in argument is ignored, so one plug-in's hiding counts for all; Bukkit keeps the
     * hiding per plug-in.
     */
    public void hideEntity(Plugin plugin, Entity entity) { hidden.add(entity.getUniqueId()); }

    public boolean canSee(Entity entity) { return !hidden.contains(entity.getUniqueId()); }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean force) {
        this.resourcePack = url;
        show("[resource pack] " + url + (prompt == null ? "" : " " + PlainTextComponentSerializer.plainText().serialize(prompt)));
    }

    public PlayerInventory getInventory() { return inventory; }

    public InventoryView getOpenInventory() {
        return view != null ? view : new HostView(new HostInventory(null, 5, "Crafting"), this);
    }

    /** The open inventory other than the player's own, or null. */
    HostView openView() { return view; }

    /**
     * No InventoryOpenEvent is fired, so no listener can cancel the opening; Bukkit fires one and
     * returns null when it is cancelled.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        HostInventory top = (HostInventory) inventory;
        view = new HostView(top, this);
        top.viewers.add(self());
        return view;
    }

    public void closeInventory() {
        HostView open = view;
        if (open == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(open));
        ((HostInventory) open.getTopInventory()).viewers.remove(self());
        if (view == open) view = null;
    }
}
