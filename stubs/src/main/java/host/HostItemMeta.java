/*
 * Part of the host stand-in: the object behind every item meta (see Stand). The meta takes the interfaces that
 * its material has on a server: every item is Damageable, leather armour is LeatherArmorMeta, and so on.
 */
package host;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;

public final class HostItemMeta implements Stand.Base {
    private final Material material;
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Map<Enchantment, Integer> storedEnchants = new LinkedHashMap<>();
    private final EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final List<PotionEffect> customEffects = new ArrayList<>();
    private final List<FireworkEffect> fireworkEffects = new ArrayList<>();
    private final Map<String, Object> tags = new LinkedHashMap<>();
    private HostContainer container = new HostContainer();
    private String displayName;
    private List<String> lore;
    private Object self;

    private HostItemMeta(Material material) {
        this.material = material;
    }

    public static ItemMeta create(Material material) {
        if (material == null || material == Material.AIR) return null;
        return Stand.of(new HostItemMeta(material), interfacesOf(material));
    }

    private static Class<?>[] interfacesOf(Material material) {
        String name = material.name();
        // Only these five kinds get an extra interface; Bukkit gives more, such as PotionMeta for
        // tipped arrows.
        Class<?> extra = name.startsWith("LEATHER_") ? LeatherArmorMeta.class
                : name.endsWith("POTION") ? PotionMeta.class
                : material == Material.ENCHANTED_BOOK ? EnchantmentStorageMeta.class
                : material == Material.FIREWORK_ROCKET ? FireworkMeta.class
                : material == Material.PLAYER_HEAD ? SkullMeta.class
                : null;
        return extra == null ? new Class<?>[] {Damageable.class} : new Class<?>[] {Damageable.class, extra};
    }

    @Override
    public Map<String, Object> properties() { return properties; }

    @Override
    public void bind(Object self) { this.self = self; }

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName == null ? "" : displayName; }

    public void setDisplayName(String name) { this.displayName = name; }

    public boolean hasLore() { return lore != null; }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Stores any level, ignoring the flag; Bukkit returns false for a level outside the
        // enchantment's range unless the flag is true.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(storedEnchants.put(enchantment, level), level);
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public void removeItemFlags(ItemFlag... itemFlags) { flags.removeAll(List.of(itemFlags)); }

    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        // Without overwrite a same-type effect is added as well and true returned, where Bukkit
        // keeps the old one and returns false.
        customEffects.removeIf(old -> overwrite && old.getType() == effect.getType());
        return customEffects.add(effect);
    }

    public void addEffect(FireworkEffect effect) { fireworkEffects.add(effect); }

    public List<FireworkEffect> getEffects() { return new ArrayList<>(fireworkEffects); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /** The item's NBT tags, as the item-nbt-api stand-in writes them. */
    public Map<String, Object> tags() { return tags; }

    public ItemMeta clone() {
        HostItemMeta copy = new HostItemMeta(material);
        copy.properties.putAll(properties);
        copy.enchants.putAll(enchants);
        copy.storedEnchants.putAll(storedEnchants);
        copy.flags.addAll(flags);
        copy.customEffects.addAll(customEffects);
        copy.fireworkEffects.addAll(fireworkEffects);
        copy.tags.putAll(tags);
        copy.container = container.copy();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        return Stand.of(copy, self.getClass().getInterfaces());
    }

    @Override
    public boolean equals(Object obj) {
        // Potion and firework effects are not compared here, unlike Bukkit.
        return obj instanceof HostItemMeta other && other.material == material && properties.equals(other.properties)
                && enchants.equals(other.enchants) && storedEnchants.equals(other.storedEnchants) && flags.equals(other.flags)
                && tags.equals(other.tags) && container.equals(other.container) && Objects.equals(displayName, other.displayName)
                && Objects.equals(lore, other.lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, displayName, lore, container);
    }

    @Override
    public String toString() {
        return "name=" + displayName + ", lore=" + lore + ", tags=" + tags + ", data=" + container;
    }
}
