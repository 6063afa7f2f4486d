/*
 * Builds and edits Bukkit item stacks: names, lore, potion effects, enchantments, leather colour,
 * damage and item flags, plus a timed ground drop and armour slot checks. Each meta edit reads the
 * item's meta, changes it, then writes it back with setItemMeta, because Bukkit hands out a copy
 * of the meta. Potion effects and enchantments come from setting strings read with
 * PluginUtils.parseSetting under keys such as "effect", "duration", "enchant" and "power".
 */
package com.bellanex.xer.item;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;

import utils.PluginUtils;

public class ItemUtils {
	public static ItemStack getItem(Material material, int amount, boolean hideAttributes) {
		return getItem(material, amount, hideAttributes, null, null);
	}

	public static ItemStack getItem(Material material, int amount, boolean hideAttributes, String name) {
		return getItem(material, amount, hideAttributes, name, null);
	}

	/**
	 * A material without meta, such as air, gets a plain stack with no name, lore or flags.
	 */
	public static ItemStack getItem(Material material, int amount, boolean hideAttributes, String name, List<String> lore) {
		ItemStack item = new ItemStack(material, amount);
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return item;

		if (name != null)
			meta.setDisplayName(name);

		if (lore != null)
			meta.setLore(lore);

		item.setItemMeta(meta);
		// The flags are added only after the name and lore are written back, because
		// hideAttributes reads the meta from the item again, and a later setItemMeta with the
		// older meta would drop the flags.
		if (hideAttributes)
			hideAttributes(item);

		return item;
	}

	public static ItemStack getPotionItem(Material material, int amount, List<String> effects) {
		ItemStack item = new ItemStack(material, amount);
		// The material must have PotionMeta, or this cast throws ClassCastException.
		PotionMeta meta = (PotionMeta) item.getItemMeta();

		for (String effect : effects) {
			PotionEffect pe = parsePotionEffect(effect);
			if (pe == null) continue;

			// Entries that fail to parse are skipped, and overwrite set to true means a later
			// effect of the same type replaces an earlier one.
			meta.addCustomEffect(pe, true);
		}

		// A water base means the potion carries only the custom effects added above.
		meta.setBasePotionData(new PotionData(PotionType.WATER));

		item.setItemMeta(meta);
		return item;
	}

	public static PotionEffect parsePotionEffect(String input) {
		String type = PluginUtils.parseSetting("effect", input);
		if (type == null) return null;
		
		PotionEffectType peType = PotionEffectType.getByName(type);
		if (peType == null) return null;

		// Missing or unparsable numbers fall back to 0, so an input giving only effect SPEED and
		// duration 200 yields SPEED at amplifier 0 for 200 ticks, not ambient, with particles.
		int duration = PluginUtils.parseInt(PluginUtils.parseSetting("duration", input), 0);
		int amplifier = PluginUtils.parseInt(PluginUtils.parseSetting("amplifier", input), 0);
		boolean ambient = PluginUtils.parseBoolean(PluginUtils.parseSetting("ambient", input), false);
		boolean particles = PluginUtils.parseBoolean(PluginUtils.parseSetting("particles", input), true);

		return new PotionEffect(peType, duration, amplifier, ambient, particles);
	}

	/**
	 * Builds an enchantment-to-level map, skipping entries with no enchant setting or an unknown
	 * name; a repeated enchantment keeps the last entry's power.
	 */
	public static Map<Enchantment, Integer> parseEnchants(List<String> settings) {
		Map<Enchantment, Integer> result = new HashMap<>();

		for (String enchant : settings) {
			String type = PluginUtils.parseSetting("enchant", enchant);
			if (type == null) continue;

			// Power falls back to 1 when absent or unparsable.
			int power = PluginUtils.parseInt(PluginUtils.parseSetting("power", enchant), 1);
			Enchantment enchantment = Enchantment.getByName(type);
			if (enchantment == null) continue;

			result.put(enchantment, power);
		}

		return result;
	}

	public static void addEnchants(ItemStack item, Map<Enchantment, Integer> map) {
		if (map.isEmpty())
			return;

		// An enchanted book stores its enchantments instead of carrying them, and true lets a
		// level go past the normal maximum.
		if (item.getType() == Material.ENCHANTED_BOOK) {
			EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
			if (meta == null)
				return;

			for (Map.Entry<Enchantment, Integer> entries : map.entrySet())
				meta.addStoredEnchant(entries.getKey(), entries.getValue(), true);

			item.setItemMeta(meta);
		}
		else for (Map.Entry<Enchantment, Integer> entries : map.entrySet())
			item.addUnsafeEnchantment(entries.getKey(), entries.getValue());

		// Clears every flag so the new enchantments show, which also undoes an earlier
		// hideAttributes; an empty map returns before this and leaves the flags alone.
		showAttributes(item);
	}

	public static void setName(ItemStack item, String name) {
		if (item == null || name == null) return;
		
		ItemMeta meta = item.getItemMeta();
		if (meta == null) return;

		meta.setDisplayName(name);
		item.setItemMeta(meta);
	}

	/**
	 * Returns "" rather than null when there is no item or meta.
	 */
	public static String getName(ItemStack item) {
		if (item == null)
			return "";

		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return "";

		return meta.getDisplayName();
	}

	public static void setLore(ItemStack item, List<String> lore) {
		// A null or empty list leaves the existing lore in place rather than clearing it.
		if (lore == null || lore.isEmpty())
			return;

		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;

		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	public static List<String> getLore(ItemStack item) {
		if (item == null) return Collections.emptyList();

		ItemMeta meta = item.getItemMeta();
		if (meta == null) return Collections.emptyList();

		return meta.getLore();
	}

	/**
	 * Arguments come in blue, green, red order to match Color.fromBGR.
	 */
	public static void setArmorColor(ItemStack item, int blue, int green, int red) {
		setArmorColor(item, Color.fromBGR(blue, green, red));
	}

	public static void setArmorColor(ItemStack item, Color color) {
		ItemMeta meta = item.getItemMeta();

		// Items whose meta is not leather armour are left unchanged.
		if (meta instanceof LeatherArmorMeta) {
			LeatherArmorMeta lMeta = (LeatherArmorMeta) meta;
			lMeta.setColor(color);
			item.setItemMeta(lMeta);
		}
	}

	public static void setDurability(ItemStack item, int value) {
		ItemMeta meta = item.getItemMeta();

		if (meta instanceof Damageable) {
			Damageable dMeta = (Damageable) meta;
			// Damage counts wear taken, so 0 is an undamaged item; items without Damageable meta
			// are left alone.
			dMeta.setDamage(value);
			item.setItemMeta(meta);
		}
	}

	public static void hideAttributes(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;

		// Adds every ItemFlag the server defines.
		meta.addItemFlags(ItemFlag.values());
		item.setItemMeta(meta);
	}

	public static void showAttributes(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return;

		meta.removeItemFlags(ItemFlag.values());
		item.setItemMeta(meta);
	}
	
	/**
	 * Drops the stack as a ground entity and removes it after removeTicks server ticks; with no
	 * world nothing is dropped or scheduled and null is returned.
	 */
	public static Item dropItem(Plugin plugin, Location location, ItemStack drop, int removeTicks) {
		if(location.getWorld() == null) return null;
		
		Item item = location.getWorld().dropItem(location, drop);
		new BukkitRunnable() {
			@Override
			public void run() {
				item.remove();
			}
		}.runTaskLater(plugin, removeTicks);
		
		return item;
	}
	
	/**
	 * The list is built on each call, and the check is true only for the leather, chainmail, iron,
	 * golden, diamond and netherite pieces named here.
	 */
	public static boolean isArmor(Material material) {
		List<Material> validMaterials = Arrays.asList(
				Material.LEATHER_HELMET,
				Material.LEATHER_CHESTPLATE,
				Material.LEATHER_LEGGINGS,
				Material.LEATHER_BOOTS,
				Material.CHAINMAIL_HELMET,
				Material.CHAINMAIL_CHESTPLATE,
				Material.CHAINMAIL_LEGGINGS,
				Material.CHAINMAIL_BOOTS,
				Material.IRON_HELMET,
				Material.IRON_CHESTPLATE,
				Material.IRON_LEGGINGS,
				Material.IRON_BOOTS,
				Material.GOLDEN_HELMET,
				Material.GOLDEN_CHESTPLATE,
				Material.GOLDEN_LEGGINGS,
				Material.GOLDEN_BOOTS,
				Material.DIAMOND_HELMET,
				Material.DIAMOND_CHESTPLATE,
				Material.DIAMOND_LEGGINGS,
				Material.DIAMOND_BOOTS,
				Material.NETHERITE_HELMET,
				Material.NETHERITE_CHESTPLATE,
				Material.NETHERITE_LEGGINGS,
				Material.NETHERITE_BOOTS
				);
		
		return validMaterials.contains(material);
	}

	public static boolean isHelmet(Material material) {
		List<Material> validMaterials = Arrays.asList(
				Material.LEATHER_HELMET,
				Material.CHAINMAIL_HELMET,
				Material.IRON_HELMET,
				Material.GOLDEN_HELMET,
				Material.DIAMOND_HELMET,
				Material.NETHERITE_HELMET
				);

		return validMaterials.contains(material);
	}

	public static boolean isChestPlate(Material material) {
		List<Material> validMaterials = Arrays.asList(
				Material.LEATHER_CHESTPLATE,
				Material.CHAINMAIL_CHESTPLATE,
				Material.IRON_CHESTPLATE,
				Material.GOLDEN_CHESTPLATE,
				Material.DIAMOND_CHESTPLATE,
				Material.NETHERITE_CHESTPLATE
				);

		return validMaterials.contains(material);
	}

	public static boolean isLeggings(Material material) {
		List<Material> validMaterials = Arrays.asList(
				Material.LEATHER_LEGGINGS,
				Material.CHAINMAIL_LEGGINGS,
				Material.IRON_LEGGINGS,
				Material.GOLDEN_LEGGINGS,
				Material.DIAMOND_LEGGINGS,
				Material.NETHERITE_LEGGINGS
				);

		return validMaterials.contains(material);
	}

	public static boolean isBoots(Material material) {
		List<Material> validMaterials = Arrays.asList(
				Material.LEATHER_BOOTS,
				Material.CHAINMAIL_BOOTS,
				Material.IRON_BOOTS,
				Material.GOLDEN_BOOTS,
				Material.DIAMOND_BOOTS,
				Material.NETHERITE_BOOTS
			);

		return validMaterials.contains(material);
	}
}
