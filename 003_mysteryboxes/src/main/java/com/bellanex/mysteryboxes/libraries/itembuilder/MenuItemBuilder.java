/*
 * Turns an item definition from a config file into an ItemStack and places it in one slot, either
 * in a given inventory or in the player's own. Construction runs register, which reads the slot,
 * trigger and animated flag and loads one MenuItem, or one per numbered meta-builder key when
 * animated. Each build call draws a single frame, stepping through the frames in turn when
 * animated. It fills in placeholders for the player, writes the trigger and any added tags into
 * the item's NBT, and sets the item into the slot. destroy clears that slot once, and
 * equalsTrigger lets callers match an item to a trigger.
 */
package com.bellanex.mysteryboxes.libraries.itembuilder;

import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.utils.ItemUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuItemBuilder {

    public enum ItemDisplay {
        PLAYER,
        MENU;
    }

    /**
     * Null when a constructor without an inventory was used; every placement then goes to the
     * player's inventory instead.
     */
    private Inventory inventory;

    private Player player;

    private FileConfiguration itemConfig;

    private String itemId;

    private String pathPrefix;

    private int slot;

    /**
     * Set by the first destroy call and never reset, so the slot is cleared at most once.
     */
    private boolean destroyed;

    private boolean animated;
    private String trigger;
    /**
     * Index of the frame the next animated build shows; it goes back to 0 after the last frame.
     */
    private int animationIndex;

    private List<MenuItem> menuItems;

    /**
     * Extra NBT key/value pairs that each build writes onto the item alongside the trigger.
     */
    private Map<String, String> itemsTags;

    private ItemDisplay itemDisplay;

    public MenuItemBuilder(ItemDisplay itemDisplay, Inventory inventory, Player player, FileConfiguration itemConfig, String itemId, String pathPrefix) {
        this.itemDisplay = itemDisplay;
        this.inventory = inventory;
        this.player = player;
        this.itemConfig = itemConfig;
        this.itemId = itemId;
        this.pathPrefix = pathPrefix;
        register();
    }

    public MenuItemBuilder(ItemDisplay itemDisplay, Player player, FileConfiguration itemConfig, String itemId, String pathPrefix) {
        this.itemDisplay = itemDisplay;
        this.player = player;
        this.itemConfig = itemConfig;
        this.itemId = itemId;
        this.pathPrefix = pathPrefix;
        register();
    }

    public MenuItemBuilder(ItemDisplay itemDisplay, Inventory inventory, Player player, FileConfiguration itemConfig, String itemId) {
        this.itemDisplay = itemDisplay;
        this.inventory = inventory;
        this.player = player;
        this.itemConfig = itemConfig;
        this.itemId = itemId;
        register();
    }

    public MenuItemBuilder(ItemDisplay itemDisplay, Player player, FileConfiguration itemConfig, String itemId) {
        this.itemDisplay = itemDisplay;
        this.player = player;
        this.itemConfig = itemConfig;
        this.itemId = itemId;
        register();
    }

    /**
     * Settings come from itemId, or from prefix.itemId when a prefix is set, e.g. prefix
     * "menus.main" and id "box" read "menus.main.box.item-settings.slot".
     */
    private void register() {
        String path = itemId + ".";
        if(pathPrefix != null) {
            path = pathPrefix + "." + itemId + ".";
        }
        this.slot = itemConfig.getInt(path + "item-settings.slot");
        this.trigger = itemConfig.getString(path + "item-settings.trigger");
        this.animated = itemConfig.getBoolean(path + "item-settings.animated");
        ConfigurationSection configurationSection = itemConfig.getConfigurationSection(path + "meta-builder");
        // False when meta-builder is missing or has no direct child keys.
        boolean hasMeta = configurationSection != null && configurationSection.getKeys(false).size() > 0;
        this.menuItems = new ArrayList<>();
        this.itemsTags = new HashMap<>();

        // A static item, or an animated one with no meta-builder keys, gets a single frame read at
        // index 0, which is straight from meta-builder itself.
        if(!animated || !hasMeta) {
            MenuItem menuItem;
            if(pathPrefix != null) {
                menuItem = new MenuItem(itemConfig, itemId, pathPrefix, 0);
            }else {
                menuItem = new MenuItem(itemConfig, itemId, 0);
            }
            menuItems.add(menuItem);
        }else {
            for(String key : configurationSection.getKeys(false)) {
                // A non-numeric key stops loading at once and keeps only the frames already added;
                // if no frame was added, build shows the bad-format item.
                if(!PluginUtils.isInteger(key)) {
                    return;
                }
                // A key of 0 or below reads the meta-builder root instead of a numbered section,
                // because MenuItem treats index <= 0 that way.
                int parseInt = Integer.parseInt(key);
                MenuItem menuItem;
                if(pathPrefix != null) {
                    menuItem = new MenuItem(itemConfig, itemId, pathPrefix, parseInt);
                }else {
                    menuItem = new MenuItem(itemConfig, itemId, parseInt);
                }
                menuItems.add(menuItem);
            }
        }
    }

    /**
     * Checks run in order. If any frame has a failed material, a barrier describing the bad type
     * fills the slot. An empty frame list gets a format-help barrier instead. Only when neither
     * applies is the real item drawn.
     */
    public void build() {
        for(MenuItem menuItem : menuItems) {
            if(menuItem.isTypeFail()) {
                List<String> lore = new ArrayList<>();
                lore.add("");
                lore.add(ChatColor.GRAY + "item-builder:");
                lore.add("  " + ChatColor.YELLOW + itemId + ":");
                lore.add("    " + ChatColor.GRAY + "meta-builder:");
                lore.add("      " + ChatColor.GRAY + "type: " + ChatColor.RED + "\u26a0 " + menuItem.getTypeString());
                lore.add("");
                lore.add(ChatColor.GRAY + "The plugin failed to parse the material.");
                lore.add(ChatColor.GRAY + "Please change the type to a valid value.");
                ItemStack itemStack = ItemUtils.getItem(Material.BARRIER, 1, true, ChatColor.RED + "\u26a0 Failed to parse the material", lore);
                (inventory == null ? player.getInventory() : inventory).setItem(slot, itemStack);
                return;
            }
        }
        if(menuItems.isEmpty()) {
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ChatColor.RED + "" + ChatColor.BOLD + "Bad Format");
            lore.add(ChatColor.GRAY + "item-builder:");
            lore.add("  " + ChatColor.YELLOW + itemId + ":");
            lore.add("    " + ChatColor.GRAY + "meta-builder:");
            lore.add("      " + ChatColor.RED + "\u26a0 " + 1 + ":");
            lore.add("        " + ChatColor.DARK_GRAY + "[...]");
            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "Good Format");
            lore.add(ChatColor.GRAY + "item-builder:");
            lore.add("  " + ChatColor.YELLOW + itemId + ":");
            lore.add("    " + ChatColor.GRAY + "meta-builder:");
            lore.add("      " + ChatColor.DARK_GRAY + "[...]");
            lore.add("");
            lore.add(ChatColor.GRAY + "The plugin failed to parse the meta-builder.");
            lore.add(ChatColor.GRAY + "Please make sure you used a valid meta-builder.");
            ItemStack itemStack = ItemUtils.getItem(Material.BARRIER, 1, true, ChatColor.RED + "\u26a0 Failed to parse the meta-builder", lore);
            (inventory == null ? player.getInventory() : inventory).setItem(slot, itemStack);
            return;
        }
        // For an animated item, each call takes the frame at animationIndex and moves the index
        // on, e.g. three frames show 0, 1, 2, 0 over four calls.
        MenuItem menuItem = menuItems.get(0);
        if(animated) {
            menuItem = menuItems.get(animationIndex);
            animationIndex++;
            if(animationIndex == menuItems.size()) {
                animationIndex = 0;
            }
        }
        // Placeholders are filled for this player on every build, so values that change show up on
        // the next redraw.
        String name = GeneralPlaceholders.translate(player, menuItem.getName());
        List<String> lore = GeneralPlaceholders.translate(player, menuItem.getLore());
        ItemStack itemStack;
        // A player head comes before a custom head, and either comes before the material;
        // placeholders are filled in the head value before the head is made.
        if(!PluginUtils.isEmpty(menuItem.getPlayerHead())) {
            itemStack = ItemUtils.getHead(GeneralPlaceholders.translate(player, menuItem.getPlayerHead()));
        }else if(!PluginUtils.isEmpty(menuItem.getCustomHead())) {
            itemStack = NBTEditor.getHead(GeneralPlaceholders.translate(player, menuItem.getCustomHead()));
        }else {
            itemStack = new ItemStack(menuItem.getType());
        }
        ItemUtils.setName(itemStack, name);
        ItemUtils.setLore(itemStack, lore);
        ItemUtils.setDurability(itemStack, menuItem.getDurability());
        // An amount of 0 or 1, including a missing key, leaves the count the item was created
        // with.
        if(menuItem.getAmount() > 1) {
            itemStack.setAmount(menuItem.getAmount());
        }
        if(menuItem.getGlow()) {
            // An unsafe enchantment gives the item its glint
            itemStack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 10);
        }
        // Attributes are hidden only when the frame's enchant map is empty, as it stays unless a
        // caller filled it.
        if(menuItem.getEnchants().isEmpty()) {
            ItemUtils.hideAttributes(itemStack);
        }
        // NBTEditor.set returns the tagged item, so the result is reassigned; the trigger is
        // stored under "itemTrigger".
        itemStack = NBTEditor.set(itemStack, trigger, "itemTrigger");
        for(String key : itemsTags.keySet()) {
            itemStack = NBTEditor.set(itemStack, itemsTags.get(key), key);
        }
        if(inventory == null) {
            player.getInventory().setItem(slot, itemStack);
        }else {
            inventory.setItem(slot, itemStack);
        }
    }

    /**
     * Applies from the next build on; a repeated key replaces the earlier value.
     */
    public void addTag(String keyTag, String valueTag) {
        itemsTags.put(keyTag, valueTag);
    }

    /**
     * Later calls do nothing, even if build has drawn into the slot again since.
     */
    public void destroy() {
        if(destroyed) {
            return;
        }
        destroyed = true;
        (inventory == null ? player.getInventory() : inventory).setItem(slot, null);
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Returns the first frame and throws when menuItems is empty.
     */
    public MenuItem getMenuItem() {
        return menuItems.get(0);
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    /**
     * Ignores case; the argument must be non-null, while a null stored trigger gives false.
     */
    public boolean equalsTrigger(String trigger) {
        return trigger.equalsIgnoreCase(this.trigger);
    }

    /**
     * Compares the enum constant's name with the stored trigger, ignoring case; a non-enum
     * argument throws ClassCastException.
     */
    public boolean equalsTrigger(Object enumTrigger) {
        return ((Enum<?>) enumTrigger).name().equalsIgnoreCase(trigger);
    }

}
