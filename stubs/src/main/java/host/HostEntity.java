/* Part of the host stand-in: the object behind every entity of a stand-in world (see Stand). */
package host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class HostEntity implements Stand.Base {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
    private final HostContainer container = new HostContainer();
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new ConcurrentHashMap<>();
    private final int id = IDS.incrementAndGet();
    private final UUID uniqueId;
    private final EntityType type;
    protected HostWorld world;
    protected Location location;
    private boolean removed;
    private HostEquipment equipment;
    private Object self;

    public HostEntity(HostWorld world, Location location, EntityType type, UUID uniqueId) {
        this.world = world;
        this.location = location.clone();
        this.type = type;
        this.uniqueId = uniqueId;
    }

    @Override
    public Map<String, Object> properties() { return properties; }

    @Override
    public void bind(Object self) { this.self = self; }

    public Entity self() { return (Entity) self; }

    public UUID getUniqueId() { return uniqueId; }

    public EntityType getType() { return type; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return world; }

    public double getX() { return location.getX(); }

    public double getY() { return location.getY(); }

    public double getZ() { return location.getZ(); }

    public boolean isRemoved() { return removed; }

    public void setBaby() { properties.put("Baby", true); }

    public PotionMeta getPotionMeta() {
        PotionMeta meta = (PotionMeta) properties.get("PotionMeta");
        return meta != null ? (PotionMeta) meta.clone() : (PotionMeta) new ItemStack(Material.SPLASH_POTION).getItemMeta();
    }

    public void setPotionMeta(PotionMeta meta) { properties.put("PotionMeta", meta.clone()); }

    public boolean teleport(Location target) {
        HostWorld to = (HostWorld) target.getWorld();
        if (to != world) {
            world.removeEntity(self());
            to.addEntity(self());
            world = to;
        }
        location = target.clone();
        return true;
    }

    public void remove() {
        removed = true;
        world.removeEntity(self());
    }

    public boolean isDead() { return removed; }

    public boolean isValid() { return !removed; }

    public String getName() {
        String custom = (String) properties.get("CustomName");
        return custom != null ? custom : type.name();
    }

    public void sendMessage(String message) {
    }

    public boolean isOp() { return false; }

    public boolean hasPermission(String name) { return false; }

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        synchronized (values) {
            values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
            values.add(value);
        }
    }

    public boolean hasMetadata(String key) {
        List<MetadataValue> values = metadata.get(key);
        return values != null && !values.isEmpty();
    }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /**
     * Types other than player and armour stand all get 0.5, where Bukkit uses each type's own
     * height.
     */
    public double getEyeHeight() { return type == EntityType.PLAYER ? 1.62 : type == EntityType.ARMOR_STAND ? 1.78 : 0.5; }

    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }

    /** The first block that is not air along the line of sight, within the distance. */
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.1);
        // Samples every 0.1 block, so maxDistance 5 tests 51 points, and stops at any non-air
        // block, water included; Bukkit traces exact collision shapes and ignores fluids.
        for (int i = 0; i <= maxDistance * 10; i++) {
            Block block = eye.getBlock();
            if (!block.isEmpty()) return block;
            eye.add(step);
        }
        return null;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Any attribute gets an instance, where Bukkit returns null for one the entity type lacks.
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance() {
            private double base = key.defaultValue();

            @Override
            public void setBaseValue(double value) { base = value; }

            @Override
            public double getDefaultValue() { return key.defaultValue(); }
        });
    }

    public EntityEquipment getEquipment() {
        if (equipment == null) equipment = new HostEquipment();
        return equipment;
    }

    public FireworkMeta getFireworkMeta() {
        FireworkMeta meta = (FireworkMeta) properties.get("FireworkMeta");
        return meta != null ? (FireworkMeta) meta.clone() : (FireworkMeta) new ItemStack(Material.FIREWORK_ROCKET).getItemMeta();
    }

    /** A launched firework flies ten ticks more for each level of power, then explodes. */
    public void setFireworkMeta(FireworkMeta meta) {
        properties.put("FireworkMeta", meta.clone());
        // Power 2 gives 30 ticks from now; Bukkit adds a few random ticks to this.
        properties.put("ExplodesAt", world.server().currentTick() + 10L * (1 + meta.getPower()));
    }

    void tick(long tick) {
        Object explodesAt = properties.get("ExplodesAt");
        if (explodesAt != null && tick >= (Long) explodesAt && !removed) detonate();
    }

    /** A firework explodes: it is gone. */
    public void detonate() {
        // Gone at once with no explosion, where Bukkit explodes it at the next chance.
        remove();
    }

    @Override
    public String toString() {
        return "Host" + type + "{id=" + id + ", location=" + location + "}";
    }

    /** What an entity wears and holds. */
    public static final class HostEquipment implements EntityEquipment {
        private final Map<String, ItemStack> slots = new HashMap<>();

        private ItemStack get(String slot) {
            ItemStack item = slots.get(slot);
            return item == null ? new ItemStack(Material.AIR) : item.clone();
        }

        private void set(String slot, ItemStack item) {
            if (item == null) slots.remove(slot);
            else slots.put(slot, item.clone());
        }

        @Override
        public void setHelmet(ItemStack item) { set("head", item); }

        @Override
        public void setChestplate(ItemStack item) { set("chest", item); }

        @Override
        public void setLeggings(ItemStack item) { set("legs", item); }

        @Override
        public void setBoots(ItemStack item) { set("feet", item); }

        @Override
        public ItemStack getItemInMainHand() { return get("hand"); }

        @Override
        public void setItemInMainHand(ItemStack item) { set("hand", item); }
    }
}
