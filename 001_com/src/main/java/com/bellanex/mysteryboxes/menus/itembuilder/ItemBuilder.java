/*
 * Turns one item entry of a FileConfiguration into an ItemStack and places it in one or more
 * inventory slots, optionally cycling through animation frames. The constructor parses everything
 * up front: register builds the key path, reads the trigger and animated flag, then fills the
 * frame list, the slot list and the command map. Each build call validates first: a bad slot or
 * type fills the slots with a barrier item whose lore describes the config problem. Otherwise it
 * renders the current frame with placeholders, NBT tags and custom model data, then advances
 * animationIndex. executeCommands runs the parsed commands as the player or as the console.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import misc.ItemNBT;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.ItemUtils;
import utils.PlayerUtils;
import utils.PluginUtils;

public class ItemBuilder {
    private ItemDisplay itemDisplay;
    private Inventory inventory;
    private Player player;
    private FileConfiguration itemConfig;
    private String itemId;

    private String pathPrefix;
    private boolean animated;
    /**
     * Index of the next frame build draws when animated; starts at 0 and wraps back to 0 after the
     * last frame.
     */
    private int animationIndex;
    private String trigger;

    private List<Integer> slots;
    /**
     * Keyed by the command text, so two identical lines collapse into one entry, and HashMap
     * iteration gives no fixed run order.
     */
    private Map<String, ItemCommand> commands;
    private List<ItemData> items;
    /**
     * Extra NBT entries written onto the stack by build, keyed by NBT key with the stored value.
     */
    private Map<String, String> tags;

    public ItemBuilder(ItemDisplay itemDisplay, Inventory inventory, Player player, FileConfiguration itemConfig, String itemId, String pathPrefix) {
        this.itemDisplay = itemDisplay;
        this.inventory = inventory;
        this.player = player;
        this.itemConfig = itemConfig;
        this.itemId = itemId;
        this.pathPrefix = pathPrefix;

        // Runs last because register reads itemConfig, itemId and pathPrefix, which must already
        // be set.
        register();
    }

    public ItemBuilder(ItemDisplay display, Player player, FileConfiguration configuration, String itemId, String pathPrefix) {
        this(display, player.getInventory(), player, configuration, itemId, pathPrefix);
    }

    public ItemBuilder(ItemDisplay display, Inventory inventory, Player player, FileConfiguration configuration, String itemId) {
        this(display, inventory, player, configuration, itemId, null);
    }

    public ItemBuilder(ItemDisplay display, Player player, FileConfiguration configuration, String itemId) {
        this(display, player.getInventory(), player, configuration, itemId, null);
    }

    private void register() {
        String path = itemId + ".";
        // With prefix "menu" and itemId "close" the path is "menu.close."; without a prefix it is
        // "close.".
        if(pathPrefix != null) path = pathPrefix + "." + itemId + ".";

        commands = new HashMap<>();
        items = new ArrayList<>();
        tags = new HashMap<>();
        slots = new ArrayList<>();

        trigger = itemConfig.getString(path + "item-settings.trigger");
        animated = itemConfig.getBoolean((path + "item-settings.animated"));

        // parseItem must follow the animated read, because that flag decides whether numbered
        // frames are loaded.
        parseItem(path);
        parseSlots(path);
        parseCommands(path);
    }

    private void parseItem(String path) {
        ConfigurationSection section = itemConfig.getConfigurationSection(path + "meta-builder");
        // True when meta-builder is absent or has no child keys; the item is then read as a single
        // frame at index 0.
        boolean urlEntry = (section == null || section.getKeys(false).isEmpty());

        // Animated items read one frame per numbered key under meta-builder
        if(!animated || urlEntry) {
            ItemData item = pathPrefix != null
                    ? new ItemData(itemConfig, itemId, pathPrefix, 0)
                    : new ItemData(itemConfig, itemId, 0);
            items.add(item);
            return;
        }

        // Keys are taken in config order. The first non-integer key stops the loop, so later
        // frames are ignored. If the first key is not an integer, one frame at index 0 is used.
        for(String indexString : section.getKeys(false)) {
            if(!PluginUtils.isInteger(indexString)) break;
            // Keys "1", "2", "3" give three frames built with those indexes; an index of 0 or
            // below makes ItemData read directly under meta-builder.
            int index = Integer.parseInt(indexString);
            ItemData item = pathPrefix != null
                    ? new ItemData(itemConfig, itemId, pathPrefix, index)
                    : new ItemData(itemConfig, itemId, index);
            items.add(item);
        }
        if(items.isEmpty()) {
            items.add(pathPrefix != null
                    ? new ItemData(itemConfig, itemId, pathPrefix, 0)
                    : new ItemData(itemConfig, itemId, 0));
        }
    }

    private void parseSlots(String path) {
        String slotString = itemConfig.getString(path + "item-settings.slot");
        // Slots are separated by ";", so "10;11;x" yields 10 and 11 and silently drops "x"; with
        // no slot setting the item goes to slot 0.
        String[] splitSlots = slotString != null ? slotString.split(";") : new String[] {"0"};
        for(String splitSlot : splitSlots) {
            if(PluginUtils.isInteger(splitSlot)) {
                int slotInt = Integer.parseInt(splitSlot);
                slots.add(slotInt);
            }
        }
    }

    private void parseCommands(String path) {
        List<String> commandList = itemConfig.getStringList(path + "item-settings.commands");
        for(String line : commandList) {
            ItemCommand itemCommand = ItemCommand.AS_PLAYER;
            // "console->" anywhere in the line selects console execution; all other lines run as
            // the player, and both prefixes are removed wherever they appear.
            if(line.contains("console->")) itemCommand = ItemCommand.AS_CONSOLE;
            String trim = line.replace("player->", "").replace("console->", "");
            commands.put(trim, itemCommand);
        }
    }

    public void build() {
        ItemData item = items.get(0);

        // Validation runs before the frame index moves, so a failed build does not advance the
        // animation.
        if(!validateItem()) return;

        if(animated) {
            // With three frames, successive builds draw frames 0, 1, 2, 0, and so on.
            item = items.get(animationIndex);
            animationIndex++;
            if(animationIndex == items.size()) animationIndex = 0;
        }

        String name = GeneralPlaceholders.translate(player, item.getName());
        List<String> lore = GeneralPlaceholders.translate(player, item.getLore());
        String head = GeneralPlaceholders.translate(player, item.getHead());

        // A non-empty translated head wins over the material type.
        ItemStack stack = PluginUtils.isEmpty(head) ? new ItemStack(item.getType()) : PlayerUtils.parseHead(head);
        ItemUtils.setName(stack, name);
        ItemUtils.setLore(stack, lore);
        ItemUtils.setDurability(stack, item.getDurability());

        // An amount of 0 or 1, including an unset amount, leaves the stack's own amount unchanged.
        if(item.getAmount() > 1) stack.setAmount(item.getAmount());
        // Silk Touch at level 10 is added only when glow is set.
        if(item.getGlow() == true) stack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 10);
        // Attributes are hidden only when the frame's enchant map is empty.
        if(item.getEnchants().isEmpty() == true) ItemUtils.hideAttributes(stack);

        ItemMeta meta = stack.getItemMeta();
        if(meta != null) {
            meta.setCustomModelData(item.getModel());
            stack.setItemMeta(meta);
        }

        // The trigger is stored under the NBT key "itemTrigger"; ItemNBT.add takes the value
        // before the key, as the tag loop below does too.
        ItemNBT.add(stack, trigger,"itemTrigger");
        for(Map.Entry<String, String> entry : tags.entrySet()) ItemNBT.add(stack, entry.getValue(), entry.getKey());

        for(int slot : slots) {
            // Falls back to the player's own inventory when no inventory was given.
            Inventory inv = inventory != null ? inventory : player.getInventory();
            inv.setItem(slot, stack);
        }
    }

    /**
     * Checks only the first frame and runs three checks in order: slot bounds, type and head both
     * missing, then an unresolved type. Lore lines accumulate across the checks, and a later
     * barrier replaces an earlier one. It returns false after writing the barrier to every slot.
     */
    private boolean validateItem() {
        ItemData item = items.get(0);
        ItemStack stack = null;
        List<String> lore = new ArrayList<>();
        final String CODE = "\u00a77item-builder:";
        final String SOLUTION = "\u00a76[Possible Solution]";
        final String X = "  \u00a7c\u26A0 ";

        boolean found = false;
        for(int slot : slots) {
            // Valid slots are 0 to size minus 1; in a 27-slot inventory, slot 27 or -1 is flagged.
            if(slot >= 0 && slot < inventory.getSize()) continue;
            found = true;

            lore.add("");
            lore.add(CODE);
            lore.add(X + itemId + "\u00a77:");
            lore.add("    \u00a77item-settings:");
            lore.add("      \u00a77slot: " + "\u00a7c\u26A0 " + slot);
            lore.add("");

            lore.add(SOLUTION);
            lore.add("\u00a77One of the specified slots is out");
            lore.add("\u00a77of bounds. Specify the slot below");
            lore.add("\u00a77or equal to \u00a7f" + (inventory.getSize()-1) + "\u00a77.");

            stack = ItemUtils.getItem(Material.BARRIER, 1, true, "\u00a7c\u26A0 Slot out of bounds", lore);
            break;
        }

        // After a bounds error the slots reset to just slot 0 so the barrier lands somewhere
        // valid; this reset persists for later builds.
        if(found) {
            slots.clear();
            slots.add(0);
        }

        if(item.getType() == null && item.getHead() == null) {
            lore.add("");
            lore.add(CODE);
            lore.add(X + itemId + "\u00a77:");
            lore.add("    \u00a77meta-builder:");
            lore.add("      \u00a77" + "type: \u00a7c\u26A0 ???");
            lore.add("      \u00a77" + "head: \u00a7c\u26A0 ???");
            lore.add("");

            lore.add(SOLUTION);
            lore.add("\u00a77Specify one of the three types");
            lore.add("\u00a77to successfully display the item.");

            stack = ItemUtils.getItem(Material.BARRIER, 1, true, "\u00a7c\u26A0 Type is missing", lore);
        }

        // Runs only when no earlier barrier was made and the type did not resolve to a Material;
        // the raw typeString is shown in the lore.
        if(stack == null && item.getType() == null) {
            lore.add("");
            lore.add(CODE);
            lore.add(X + itemId + "\u00a77:");
            lore.add("    \u00a77meta-builder:");
            lore.add("      " + "\u00a77type: \u00a7c\u26A0 " + item.getTypeString());
            lore.add("");

            lore.add(SOLUTION);
            lore.add("\u00a77Change the type to a valid material.");

            stack = ItemUtils.getItem(Material.BARRIER, 1, true, "\u00a7c\u26A0 Material is invalid", lore);
        }

        if(stack != null) {
            for (int slot : slots) inventory.setItem(slot, stack);
            return false;
        }

        return true;
    }

    public Map<String, ItemCommand> getCommands() {
        return commands;
    }

    /**
     * Placeholders are translated on every run, so each execution reflects the player's current
     * values.
     */
    public void executeCommands() {
        for(Map.Entry<String, ItemCommand> entry : commands.entrySet()) {
            String command = GeneralPlaceholders.translate(player, entry.getKey());
            if(entry.getValue() == ItemCommand.AS_PLAYER) player.performCommand(command);
            else Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }
    }

    public List<ItemData> getItems() {
        return items;
    }

    /**
     * Always the first frame, whatever animationIndex currently is.
     */
    public ItemData getItem() {
        return items.get(0);
    }

    public String getItemId() {
        return this.itemId;
    }

    public List<Integer> getSlots() {
        return slots;
    }

    /**
     * Replaces every configured slot with the single given one.
     */
    public void setSlot(int slot) {
        this.slots.clear();
        this.slots.add(slot);
    }

    public String getTrigger() {
        return this.trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    /**
     * Case-insensitive; returns false when no trigger was configured.
     */
    public boolean equalsTrigger(String item) {
        return item.equalsIgnoreCase(trigger);
    }

    /**
     * The argument must be an Enum instance, otherwise the cast throws ClassCastException.
     */
    public boolean equalsTrigger(Object item) {
        return ((Enum) item).name().equalsIgnoreCase(trigger);
    }

}
