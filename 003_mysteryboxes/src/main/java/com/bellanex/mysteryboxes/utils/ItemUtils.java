/*
 * Builds and edits Bukkit item stacks: plain items, player heads, dyed leather armour, names,
 * lore, item flags, damage and tags, plus timed ground drops and armour-slot checks by material.
 * The shorter getItem and getHead overloads fill in null or 1 and fall through to the full
 * versions, and getHead starts from getItem. Each editor reads the item's meta, changes it and
 * writes it back with setItemMeta, and it does nothing when the item has no meta or meta of the
 * wrong kind.
 */
package com.bellanex.mysteryboxes.utils;

import com.bellanex.mysteryboxes.Main;

import com.bellanex.mysteryboxes.compiled.NBTEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemUtils {

    public static ItemStack getItem(Material material, int amount, boolean hideAttributes) {
        return getItem(material, amount, hideAttributes, null, null);
    }

    public static ItemStack getItem(Material material, int amount, boolean hideAttributes, String name) {
        return getItem(material, amount, hideAttributes, name, null);
    }

    /**
     * Name and lore are stored exactly as given, with no '&' colour translation, unlike setName
     * and setLore.
     */
    public static ItemStack getItem(Material material, int amount, boolean hideAttributes, String name, List<String> lore) {
        ItemStack item = new ItemStack(material, amount);

        ItemMeta im = item.getItemMeta();
        // Some materials, such as air, have no meta, so the bare stack is returned without name,
        // lore or hidden flags.
        if(im == null) return item;

        if (name != null) im.setDisplayName(name);
        if (lore != null) im.setLore(lore);

        item.setItemMeta(im);

        // This must follow setItemMeta, because hideAttributes reads the meta back from the item;
        // applied earlier, its flags would be overwritten by im.
        if(hideAttributes) ItemUtils.hideAttributes(item);

        return item;
    }

    public static ItemStack getHead(Object uuidOrName) {
        return getHead(uuidOrName, 1, null, null);
    }

    public static ItemStack getHead(Object uuidOrName, int amount) {
        return getHead(uuidOrName, amount, null, null);
    }

    public static ItemStack getHead(Object uuidOrName, int amount, String name) {
        return getHead(uuidOrName, amount, name, null);
    }

    public static ItemStack getHead(Object uuidOrName, int amount, String name, List<String> lore) {
        ItemStack item = getItem(Material.PLAYER_HEAD, amount, false, name, lore);

        // Falls back to the unowned head if the meta isn't a SkullMeta.
        if(!(item.getItemMeta() instanceof SkullMeta skullMeta)) return item;

        // A UUID or a username string sets the owner; any other object leaves the head without
        // one.
        if(uuidOrName instanceof UUID uuid) {
            skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        } else if(uuidOrName instanceof String username) {
            skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(username));
        }

        item.setItemMeta(skullMeta);

        return item;
    }

    /**
     * Arguments run blue, green, red to match Color.fromBGR, so (0, 0, 255) gives pure red.
     */
    public static void setArmorColor(ItemStack itemStack, int blue, int green, int red) {
        setArmorColor(itemStack, Color.fromBGR(blue, green, red));
    }

    public static void setArmorColor(ItemStack itemStack, Color color) {
        // Items other than leather armour are left unchanged.
        if(!(itemStack.getItemMeta() instanceof LeatherArmorMeta leatherArmorMeta)) return;

        leatherArmorMeta.setColor(color);
        itemStack.setItemMeta(leatherArmorMeta);
    }

    public static void setName(ItemStack item, String name) {
        ItemMeta im = item.getItemMeta();
        if(im == null) return;

        // '&' colour codes become real colour codes, so "&aShop" shows in green.
        im.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        item.setItemMeta(im);
    }

    public static void setLore(ItemStack item, List<String> lore) {
        // Null or empty lore returns early, so this cannot clear existing lore.
        if(lore == null || lore.isEmpty()) return;

        List<String> colored = new ArrayList<>();
        for(String line : lore) colored.add(ChatColor.translateAlternateColorCodes('&', line));

        ItemMeta im = item.getItemMeta();
        if(im == null) return;

        im.setLore(colored);
        item.setItemMeta(im);
    }

    public static void hideAttributes(ItemStack item) {
        ItemMeta im = item.getItemMeta();
        if(im == null) return;

        // Every ItemFlag value is added at once; showAttributes removes the same set.
        im.addItemFlags(ItemFlag.values());
        item.setItemMeta(im);
    }

    public static void showAttributes(ItemStack item) {
        ItemMeta im = item.getItemMeta();
        if(im == null) return;

        im.removeItemFlags(ItemFlag.values());
        item.setItemMeta(im);
    }

    /**
     * The value goes to setDamage, so it counts damage taken: 0 means undamaged.
     */
    public static void setDurability(ItemStack item, int durability) {
        ItemMeta im = item.getItemMeta();
        if(!(im instanceof Damageable)) return;

        ((Damageable) im).setDamage(durability);
        item.setItemMeta(im);
    }

    /**
     * NBTEditor.set yields the stack that is kept, so callers must use the returned item rather
     * than the one they passed in.
     */
    public static ItemStack applyTags(ItemStack item, List<String> nbttags) {
        for(String nbttag : nbttags) {
            // "key" passes true with the key, while "key;value" passes value first and key last;
            // parts after the second are ignored.
            String[] split = nbttag.split(";");
            // Only strings made entirely of ';' split into zero parts; an empty string gives one
            // empty part and still reaches set.
            if(split.length == 0) continue;

            if(split.length == 1) {
                item = NBTEditor.set(item, true, split[0]);
            } else {
                item = NBTEditor.set(item, split[1], split[0]);
            }
        }
        return item;
    }

    /**
     * Returns null when the location has no world, and nothing is dropped.
     */
    public static Item dropItem(Location location, ItemStack item, int deleteAfter) {
        if(location.getWorld() == null) return null;

        Item droppedItem = location.getWorld().dropItem(location, item);

        // deleteAfter is a server-tick delay for runTaskLater, so 100 removes the drop after about
        // five seconds at 20 ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                droppedItem.remove();
            }
        }.runTaskLater(Main.getPlugin(), deleteAfter);

        return droppedItem;
    }

    /**
     * Covers the 24 leather, chainmail, iron, golden, diamond and netherite pieces; the list is
     * rebuilt on every call.
     */
    public static boolean isArmor(Material material) {
        return Arrays.asList(
                Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS,
                Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
                Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
                Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS,
                Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
                Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE, Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS
        ).contains(material);
    }

    /**
     * The helmet, chestplate, leggings and boots checks each test the six tiers from that list for
     * one slot.
     */
    public static boolean isHelmet(Material material) {
        return Arrays.asList(
                Material.LEATHER_HELMET,
                Material.CHAINMAIL_HELMET,
                Material.IRON_HELMET,
                Material.GOLDEN_HELMET,
                Material.DIAMOND_HELMET,
                Material.NETHERITE_HELMET
        ).contains(material);
    }

    public static boolean isChestplate(Material material) {
        return Arrays.asList(
                Material.LEATHER_CHESTPLATE,
                Material.CHAINMAIL_CHESTPLATE,
                Material.IRON_CHESTPLATE,
                Material.GOLDEN_CHESTPLATE,
                Material.DIAMOND_CHESTPLATE,
                Material.NETHERITE_CHESTPLATE
        ).contains(material);
    }

    public static boolean isLeggings(Material material) {
        return Arrays.asList(
                Material.LEATHER_LEGGINGS,
                Material.CHAINMAIL_LEGGINGS,
                Material.IRON_LEGGINGS,
                Material.GOLDEN_LEGGINGS,
                Material.DIAMOND_LEGGINGS,
                Material.NETHERITE_LEGGINGS
        ).contains(material);
    }

    public static boolean isBoots(Material material) {
        return Arrays.asList(
                Material.LEATHER_BOOTS,
                Material.CHAINMAIL_BOOTS,
                Material.IRON_BOOTS,
                Material.GOLDEN_BOOTS,
                Material.DIAMOND_BOOTS,
                Material.NETHERITE_BOOTS
        ).contains(material);
    }

}
