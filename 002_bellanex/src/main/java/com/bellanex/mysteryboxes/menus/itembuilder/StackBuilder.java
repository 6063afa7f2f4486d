/*
 * Reads one item definition from a config section, optionally under a language subkey, into plain
 * fields, and later assembles an ItemStack from them. Parse problems are recorded rather than
 * thrown, and getStack then returns a barrier item describing the problem. A predefined stack set
 * by the caller takes precedence over everything parsed and only receives the tags. Setters let
 * callers such as placeholder substitution change fields between reading and building.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.item.ItemUtils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.PlayerUtils;

public class StackBuilder {
	// Data
	private FileConfiguration configFile;
	private String itemPath;
	private ItemStack predefinedStack;
	/**
	 * Null while parsing has succeeded; once set it is never cleared, so later register calls keep
	 * the failure.
	 */
	private ParseFailCause parseFailCause;

	// Item data
	private String name;
	private List<String> lore;
	private Material type;
	private String typeString;
	private int amount;
	private int durability;
	private int model;
	private boolean glow;
	private String head;
	private List<String> potions;
	private List<String> tags;
	private List<String> enchants;

	private enum ParseFailCause {
		TYPE,
		OTHER;
	}

	public StackBuilder(FileConfiguration configFile, String itemPath) {
		this.configFile = configFile;
		this.itemPath = itemPath;
		register(null);
	}

	public StackBuilder(FileConfiguration configFile, String itemPath, String lang) {
		this.configFile = configFile;
		this.itemPath = itemPath;
		register(lang);
	}

	public void register(String lang) {
		try {
			// Example: itemPath "items.close.meta-builder" with lang "en" reads the name from
			// "items.close.meta-builder.en.name".
			String rawPath = this.itemPath + ".";
			if (lang != null) {
				rawPath += lang + ".";
			}
			final String path = rawPath;
			name = ConfigParser.getString(configFile, path + "name");
			lore = ConfigParser.getStringList(configFile, path + "lore");
			// No type key leaves type null without flagging a failure, so a head alone can define
			// the item.
			typeString = configFile.getString(path + "type");
			if (typeString != null) {
				type = Material.matchMaterial(typeString);
				// If material is null, improper item type was supplied. Flag parse error.
				if (type == null) {
					parseFailCause = ParseFailCause.TYPE;
				}
			}
			// Missing numeric keys read as 0 and glow as false, per Bukkit's config defaults;
			// missing lists read as empty.
			amount = configFile.getInt(path + "amount");
			durability = configFile.getInt(path + "durability");
			model = configFile.getInt(path + "model");
			glow = configFile.getBoolean(path + "glow");
			head = configFile.getString(path + "head");
			// custom-head is only consulted when head is absent or empty.
			if (head == null || head.isEmpty()) {
				head = configFile.getString(path + "custom-head");
			}
			potions = configFile.getStringList(path + "potion-effects");
			tags = configFile.getStringList(path + "apply-tags");
			enchants = configFile.getStringList(path + "enchants");
		}
		// Unable to parse item definition. Flag parse error.
		catch (Exception e) {
			// Fields read before the exception keep their values, and OTHER replaces an earlier
			// TYPE flag.
			parseFailCause = ParseFailCause.OTHER;
		}
	}

	public ItemStack getStack() {
		// If predefined stack exists, assign tags and return
		if (predefinedStack != null) {
			return ItemNBT.add(predefinedStack, tags);
		}

		// Return generic barrier if failed to parse
		if (parseFailCause != null) {
			return getParseFailStack();
		}

		ItemStack stack = null;

		// Constructor parsing
		if (type == Material.POTION || type == Material.SPLASH_POTION || type == Material.LINGERING_POTION) {
			// Potion types go through ItemUtils.getPotionItem with their amount and effects; any
			// other type starts as a plain stack below.
			stack = ItemUtils.getPotionItem(type, amount, potions);
		}
		else if (type != null) {
			stack = new ItemStack(type);
		}
		// Player Heads
		if (head != null) {
			// A head replaces whatever stack the type produced.
			stack = PlayerUtils.parseHead(head);
		}
		// Model
		ItemMeta itemMeta = stack.getItemMeta();
		if (itemMeta != null) {
			// Without a model key this writes 0.
			itemMeta.setCustomModelData(model); // Set Model
			stack.setItemMeta(itemMeta);
		}
		// Name + Lore
		ItemUtils.setName(stack, name);
		// Below, amount is raised to at least 1, so a missing or zero amount still gives one item
		// while 5 stays 5.
		ItemUtils.setLore(stack, lore);
		// Durability
		ItemUtils.setDurability(stack, durability);
		// Amount
		stack.setAmount(Math.max(amount, 1));
		// Hide attributes
		ItemUtils.hideAttributes(stack);
		// Tags
		ItemNBT.add(stack, tags);

		return stack;
	}

	private ItemStack getParseFailStack() {
		ItemStack parseFail = new ItemStack(Material.BARRIER);

		// Example: a type of "STONE_BLOK" shows that text in the lore.
		if (parseFailCause == ParseFailCause.TYPE) {
			ItemUtils.setName(parseFail, "§c⚠ Type Parse Failure");
			ItemUtils.setLore(parseFail, List.of("§7'§f" + typeString + "§7' is not a valid type."));
		}
		else if (parseFailCause == ParseFailCause.OTHER) {
			ItemUtils.setName(parseFail, "§c⚠ Data Parse Failure");
			ItemUtils.setLore(parseFail, List.of("§7Please check the configuration."));
		}

		return parseFail;
	}

	public ItemStack getPredefinedStack() {
		return predefinedStack;
	}

	public void setPredefinedStack(ItemStack stack) {
		this.predefinedStack = stack;
	}

	/**
	 * Only the stored path changes; fields keep their values until register is called again.
	 */
	public void setItemPath(String path) {
		this.itemPath = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getDurability() {
		return durability;
	}

	public void setDurability(int durability) {
		this.durability = durability;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public boolean isGlow() {
		return glow;
	}

	public void setGlow(boolean glow) {
		this.glow = glow;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getPotions() {
		return potions;
	}

	public List<String> getEnchants() {
		return enchants;
	}
}
