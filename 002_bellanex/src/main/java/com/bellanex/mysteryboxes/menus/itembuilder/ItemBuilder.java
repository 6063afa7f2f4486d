/*
 * Turns one item definition in a menu config into placed items: construction reads the trigger,
 * slots and commands from item-settings and hands the meta-builder section to a StackBuilder.
 * build() adds the trigger and extra tags, resolves placeholders for the player, creates the stack
 * and places it in every listed slot, using the player's own inventory when none was given.
 * executeCommands() runs the parsed commands later.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import utils.PluginUtils;

public class ItemBuilder {
	// The String ID of a custom item
	private String itemId;
	/**
	 * When set, joined with a dot before itemId to form the config path, e.g. "items" and "close"
	 * give "items.close".
	 */
	private String pathPrefix;
	private FileConfiguration configFile;
	private Inventory inventory;
	private Player player;

	// General
	private ItemStack itemStack;
	private StackBuilder stackBuilder;

	// Item settings
	private String trigger;
	private List<Integer> slots;
	private Map<String, String> tags;
	private List<Map.Entry<String, ItemCommand>> commands;

	public ItemBuilder(String itemId, FileConfiguration configFile, Player player, Inventory inventory) {
		this(itemId, null, configFile, player, inventory);
	}

	public ItemBuilder(String itemId, String pathPrefix, FileConfiguration configFile, Player player, Inventory inventory) {
		this.itemId = itemId;
		this.pathPrefix = pathPrefix;
		this.configFile = configFile;
		this.inventory = inventory;
		this.player = player;
		this.slots = new ArrayList<>();
		this.tags = new HashMap<>();
		this.commands = new ArrayList<>();
		register();
	}

	/**
	 * Called from the constructor; calling it again appends slots and commands a second time
	 * because those lists are not cleared.
	 */
	public void register() {
		String path = itemId;
		if (pathPrefix != null) {
			path = pathPrefix + "." + this.itemId;
		}
		parseTrigger(path);
		parseSlots(path);
		parseCommands(path);
		stackBuilder = new StackBuilder(configFile, path + ".meta-builder");
	}

	public void build() {
		// Tags are appended to the StackBuilder's list as "key;value" strings, so the trigger goes
		// under itemTrigger, the key the click handler reads.
		stackBuilder.getTags().add("itemTrigger;" + trigger);
		for (Map.Entry<String, String> entry : tags.entrySet()) {
			stackBuilder.getTags().add(entry.getKey() + ";" + entry.getValue());
		}
		// Apply placeholders
		stackBuilder.setName(GeneralPlaceholders.translate(player, stackBuilder.getName()));
		stackBuilder.setLore(GeneralPlaceholders.translate(player, stackBuilder.getLore()));
		ItemStack stack = stackBuilder.getStack();
		itemStack = stack;

		for (Integer slot : slots) {
			Inventory inv = null;
			if (inventory == null) {
				inv = player.getInventory();
			}
			else {
				inv = inventory;
			}

			// Too-large slots are clamped to the last slot: a slot of 30 in a 27-slot chest is
			// logged and placed at 26.
			if (slot > inv.getSize() - 1) {
				Main.getPlugin().getLogger().log(Level.WARNING, "MENU: The item '" + itemId + "' is out of bounds.");
				Main.getPlugin().getLogger().log(Level.WARNING, "MENU: Cause: The inventory size is " + inv.getSize()
				+ " but the specified slot is " + slot + ".");

				// Set it to valid slot
				slot = inv.getSize() - 1;
			}

			inv.setItem(slot, stack);
		}
	}

	public String getItemId() {
		return itemId;
	}

	public StackBuilder getStackBuilder() {
		return stackBuilder;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public List<Integer> getSlots() {
		return slots;
	}

	/**
	 * Replaces every configured slot; takes effect at the next build().
	 */
	public void setSlot(int i) {
		slots.clear();
		slots.add(i);
	}

	public String getTrigger() {
		return trigger;
	}

	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}

	public void addTag(String key, String value) {
		tags.put(key, value);
	}

	public boolean equalsTrigger(String trigger) {
		return trigger.equalsIgnoreCase(this.trigger);
	}

	/**
	 * The argument must be an enum constant, since it is cast to Enum.
	 */
	public boolean equalsTrigger(Object trigger) {
		return ((Enum<?>) trigger).name().equalsIgnoreCase(this.trigger);
	}

	/**************************************************************************************************
	 * Parsing methods
	 **************************************************************************************************/

	private void parseTrigger(String itemId) {
		trigger = configFile.getString(itemId + ".item-settings.trigger");
	}

	private void parseSlots(String itemId) {
		String string = configFile.getString(itemId + ".item-settings.slot");
		// A missing setting defaults to slot 0; otherwise "1;5;9" yields 1, 5 and 9, and entries
		// failing PluginUtils.isInteger are dropped, possibly leaving no slots.
		String[] split = string != null ? string.split(";") : new String[] {"0"};
		for (String entry : split) {
			if (PluginUtils.isInteger(entry)) {
				slots.add(Integer.parseInt(entry));
			}
		}
	}

	private void parseCommands(String itemId) {
		List<String> commandList = configFile.getStringList(itemId + ".item-settings.commands");
		for (String command : commandList) {
			// Check who command is being executed from
			ItemCommand source = ItemCommand.AS_PLAYER;
			// The prefix may appear anywhere in the text and anything without it runs as the
			// player; both prefixes are then stripped wherever they occur, so "console->say hi" is
			// stored as "say hi".
			if (command.contains("console->")) {
				source = ItemCommand.AS_CONSOLE;
			}
			// Strip the source prefixes and store the command
			String resolved = command.replace("player->", "")
					.replace("console->", "");
			// The list keeps every command, repeats included, in config order, which is the run
			// order.
			commands.add(new AbstractMap.SimpleEntry<>(resolved, source));
		}
	}

	// Command executing method
	public void executeCommands() {
		// Placeholders are resolved on each run, so values reflect the player's state at execution
		// time.
		for (Map.Entry<String, ItemCommand> entry : commands) {
			// Apply placeholders
			String command = GeneralPlaceholders.translate(player, entry.getKey());
			if (entry.getValue() == ItemCommand.AS_PLAYER) {
				// performCommand runs with the player's own permissions; the console branch runs
				// with the console's.
				player.performCommand(command);
			}
			else {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}
		}
	}
}
