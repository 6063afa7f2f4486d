/*
 * Part of the host stand-in: a world. The ground is flat (grass at y 63, dirt below, stone from y 59 down to
 * -64); placed blocks and entities are kept, sounds go to the players in range, particles and effects are not shown.
 */
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Bee;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Witch;
import org.bukkit.inventory.ItemStack;

public final class HostWorld implements World {
    private static final Map<Class<?>, EntityType> TYPES = Map.ofEntries(
            Map.entry(ArmorStand.class, EntityType.ARMOR_STAND), Map.entry(Bat.class, EntityType.BAT),
            Map.entry(Bee.class, EntityType.BEE), Map.entry(Guardian.class, EntityType.GUARDIAN),
            Map.entry(Skeleton.class, EntityType.SKELETON), Map.entry(Villager.class, EntityType.VILLAGER),
            Map.entry(Witch.class, EntityType.WITCH), Map.entry(Firework.class, EntityType.FIREWORK),
            Map.entry(Item.class, EntityType.DROPPED_ITEM), Map.entry(Snowball.class, EntityType.SNOWBALL),
            Map.entry(ThrownPotion.class, EntityType.SPLASH_POTION),
            Map.entry(LightningStrike.class, EntityType.LIGHTNING));

    private final HostServer server;
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    HostWorld(HostServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
    }

    HostServer server() { return server; }

    @Override
    public String getName() { return name; }

    /**
     * Always this fixed point, unlike Bukkit, where each world keeps its own spawn point.
     */
    @Override
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    @Override
    public int getMaxHeight() { return 320; }

    Material typeAt(int x, int y, int z) {
        Material placed = blocks.get(List.of(x, y, z));
        if (placed != null) return placed;
        if (y > 63 || y < -64) return Material.AIR;
        return y == 63 ? Material.GRASS_BLOCK : y >= 60 ? Material.DIRT : Material.STONE;
    }

    void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new HostBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (HostPlayer player : server.players()) {
            if (player.getWorld() == this) players.add(player.self());
        }
        return players;
    }

    void tick(long tick) {
        for (Entity entity : entities) ((HostEntity) Stand.baseOf(entity)).tick(tick);
    }

    void addEntity(Entity entity) {
        entities.add(entity);
    }

    void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        return spawn(location, type, null);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        EntityType entityType = TYPES.get(type);
        // Only the entity classes listed in TYPES can be spawned here; Bukkit can spawn most
        // entity classes.
        if (entityType == null) throw new IllegalArgumentException("The stand-in cannot spawn " + type.getName());
        T entity = Stand.of(new HostEntity(this, location, entityType, UUID.randomUUID()), type);
        if (function != null) function.accept(entity);
        addEntity(entity);
        return entity;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        Item dropped = spawn(location, Item.class);
        dropped.setItemStack(item);
        return dropped;
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        return Stand.of(new HostEntity(this, location, EntityType.LIGHTNING, UUID.randomUUID()), LightningStrike.class);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        double range = Math.max(1, volume) * 16;
        for (HostPlayer player : server.players()) {
            if (player.getWorld() == this && player.getLocation().distance(location) <= range) player.hear(sound);
        }
    }

    /**
     * Effects here and particles in the two methods below are dropped, unlike Bukkit, which sends
     * them to nearby players.
     */
    @Override
    public <T> void playEffect(Location location, Effect effect, T data) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    @Override
    public String toString() {
        return "HostWorld{" + name + "}";
    }
}
