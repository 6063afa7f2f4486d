/*
 * Reads and writes string NBT tags on Bukkit item stacks through NBTItem, writing each change back
 * onto the passed stack and returning that same stack. Each public method first runs validate, so
 * a null, air or zero-amount stack gets the stack back unchanged, false or null.
 */
package com.bellanex.xer.item;

import com.bellanex.mysteryboxes.compiled.NBTItem;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

//Supports NBT-String using NBTAPI
public class ItemNBT {
	/**
	 * Takes the value before the key, and the list overload below relies on that order.
	 */
	public static ItemStack add(ItemStack item, String value, String key) {
		if(!validate(item)) return item;
		
		NBTItem nbtItem = new NBTItem(item);
		nbtItem.setString(key, value);
		
		nbtItem.applyNBT(item);
		
		return item;
	}
	
	/**
	 * Each entry is read as key;value, so "glow" alone sets glow to "true", "tier;3" sets tier to
	 * "3", and text after a second semicolon is ignored.
	 */
	public static ItemStack add(ItemStack item, List<String> keyValues) {
		if(!validate(item)) return item;
		
		for(String keyValue : keyValues) {
			String[] arr = keyValue.split(";");
			
			// An empty split result only comes from entries made of nothing but semicolons, such
			// as ";".
			if(arr.length == 0) continue;
			else if(arr.length == 1) add(item, Boolean.TRUE.toString(), arr[0]);
			else add(item, arr[1], arr[0]);
		}
		
		return item;
	}
	
	private static boolean validate(ItemStack item) {
		return item != null && !item.getType().equals(Material.AIR) && item.getAmount() > 0;
	}
	
	public static boolean contains(ItemStack item, String key) {
		if(!validate(item)) return false;
		
		NBTItem nbtItem = new NBTItem(item);
		
		return nbtItem.hasTag(key);
	}
	
	public static NBTItem get(ItemStack item) {
		if(!validate(item)) return null;
		
		return new NBTItem(item);
	}
	
	public static String getString(ItemStack item, String key) {
		if(!validate(item)) return null;
		
		NBTItem nbtItem = new NBTItem(item);
		
		return nbtItem.getString(key);
	}
}
