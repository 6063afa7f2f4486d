/*
 * Holds the display settings of one item frame, read from config once by register during
 * construction. The path depends on index: 0 or below reads keys directly under meta-builder, and
 * a positive index reads from that numbered child. After construction the values can be changed
 * through the setters, but config is never re-read.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;

public class ItemData {
    private FileConfiguration configFile;
    private String itemId;
    private String pathPrefix;
    /**
     * Frame number; decides which meta-builder subsection register reads.
     */
    private int index;

    private String name;
    private List<String> lore;

    private Material type;
    private String typeString;

    private int model;

    private String head;

    private boolean glow;

    private int amount;
    private int durability;

    private Map<Enchantment, Integer> enchants;

    public ItemData(FileConfiguration configFile, String itemId, String pathPrefix, int index) {
        this.configFile = configFile;
        this.itemId = itemId;
        this.pathPrefix = pathPrefix;
        this.index = index;

        register();
    }

    /**
     * Leaves pathPrefix null, so the path starts at itemId.
     */
    public ItemData(FileConfiguration configFile, String itemId, int index) {
        this.configFile = configFile;
        this.itemId = itemId;
        this.index = index;

        register();
    }

    public void register() {
        String path = itemId + ".meta-builder." + index + ".";
        // itemId "close" with index 2 gives "close.meta-builder.2."; index 0 gives
        // "close.meta-builder."; prefix "menu" then makes it "menu.close.meta-builder.".
        if(index <= 0) path = itemId + ".meta-builder.";
        if(pathPrefix != null) path = pathPrefix + "." + path;

        name = ConfigParser.getString(configFile, path + "name");
        lore = ConfigParser.getStringList(configFile, path + "lore");
        glow = configFile.getBoolean(path + "glow");
        // getInt yields 0 for absent keys, so amount, durability and model default to 0.
        amount = configFile.getInt(path + "amount");
        durability = configFile.getInt(path + "durability");
        model = configFile.getInt(path + "model");

        // Starts empty on each register call; no enchant keys are read here.
        enchants = new HashMap<>();

        typeString = configFile.getString(path + "type");
        // matchMaterial returns null for unknown names, and typeString is kept so ItemBuilder can
        // show the bad name.
        if(typeString != null) type = Material.matchMaterial(typeString);

        head = configFile.getString(path + "head");
        // "custom-head" is used only when "head" is missing or empty.
        if(head == null || head.isEmpty()) head = configFile.getString(path + "custom-head");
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

    public void setType(Material type) {
        this.type = type;
    }

    public String getTypeString() {
        return typeString;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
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

    public Map<Enchantment, Integer> getEnchants() {
        return enchants;
    }

    public void setEnchants(Map<Enchantment, Integer> enchants) {
        this.enchants = enchants;
    }
}
