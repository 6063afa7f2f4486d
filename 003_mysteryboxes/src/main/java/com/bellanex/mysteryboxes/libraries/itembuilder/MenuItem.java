/*
 * Loads one frame of an item's appearance from a config file: its display text, glow, count,
 * durability and what to draw, either a material or a head. Both constructors record where to look
 * and then call register, which builds the key path and fills the fields in one pass. The setters
 * let callers override loaded values afterwards. typeFail marks a frame that has neither a
 * recognized material nor a head to draw, so a builder can show an error item in its place.
 */
package com.bellanex.mysteryboxes.libraries.itembuilder;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;

public class MenuItem {


    private FileConfiguration configFile;
    private String itemId;
    private String pathPrefix;
    /**
     * Frame number under meta-builder; zero or below reads the keys directly under meta-builder,
     * with no number in the path.
     */
    private int index;
    private String name;
    private List<String> lore;
    private boolean glow;
    private int amount;
    private int durability;
    private Map<Enchantment, Integer> enchants;
    private String playerHead;
    private String customHead;
    private Material type;
    private String typeString;
    /**
     * Computed only in register; later setType or head setters do not update it.
     */
    private boolean typeFail;

    public MenuItem(FileConfiguration configFile, String itemId, String pathPrefix, int index) {
        this.configFile = configFile;
        this.itemId = itemId;
        this.pathPrefix = pathPrefix;
        this.index = index;
        register();
    }

    /**
     * Leaves pathPrefix null, so the path starts at the item id.
     */
    public MenuItem(FileConfiguration configFile, String itemId, int index) {
        this.configFile = configFile;
        this.itemId = itemId;
        this.index = index;
        register();
    }

    /**
     * Builds the key path and reads every value from it, e.g. prefix "menu", id "box", index 2
     * gives "menu.box.meta-builder.2." and then "menu.box.meta-builder.2.name"; missing booleans
     * and ints read as false and 0.
     */
    public void register() {
        String path = itemId + ".meta-builder." + index + ".";
        if(index <= 0) {
            path = itemId + ".meta-builder.";
        }
        if(pathPrefix != null) {
            path = pathPrefix + "." + path;
        }
        this.name = ConfigParser.getString(configFile, path + "name");
        this.lore = ConfigParser.getStringList(configFile, path + "lore");
        this.glow = configFile.getBoolean(path + "glow");
        this.amount = configFile.getInt(path + "amount");

        this.durability = configFile.getInt(path + "durability");
        // Never read from config, so the map starts empty and only gets entries through
        // setEnchants or through the map returned by getEnchants.
        this.enchants = new HashMap<>();

        this.typeString = configFile.getString(path + "type");
        if(typeString != null) {
            // matchMaterial yields null for an unrecognized name, which then feeds typeFail below.
            this.type = Material.matchMaterial(typeString);
        }
        this.playerHead = configFile.getString(path + "player-head");
        this.customHead = configFile.getString(path + "custom-head");
        // The material only matters when no head is configured
        this.typeFail = type == null && playerHead == null && customHead == null;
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

    public Material getType() {
        return type;
    }

    /**
     * Does not recompute typeFail, which keeps the value from loading.
     */
    public void setType(Material type) {
        this.type = type;
    }

    public String getTypeString() {
        return typeString;
    }

    public boolean isTypeFail() {
        return typeFail;
    }

    public boolean getGlow() {
        return glow;
    }

    public void setGlow(boolean glow) {
        this.glow = glow;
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

    public String getPlayerHead() {
        return playerHead;
    }

    public void setPlayerHead(String playerHead) {
        this.playerHead = playerHead;
    }

    public String getCustomHead() {
        return customHead;
    }

    public void setCustomHead(String customHead) {
        this.customHead = customHead;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return enchants;
    }

    public void setEnchants(Map<Enchantment, Integer> enchants) {
        this.enchants = enchants;
    }

}
