/*
 * Names the built-in menu buttons, builds a tagged arrow item for each, and decides whether a
 * configured item is decoration by checking its trigger against menus, the caller's enum and a
 * built-in allow-list.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.item.ItemUtils;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import utils.PluginUtils;

public enum MenuTrigger {
	PREVIOUS_PAGE,
	NEXT_PAGE,
	CLOSE_MENU,
	GO_BACK,
	
	FILTER_ALL,
	FILTER_OWNED,
	FILTER_UNOWNED,
	MERGE_BOXES_ENABLED,
	MERGE_BOXES_DISABLED
	;
	
	/**
	 * Example: NEXT_PAGE is labelled from "next page"; the raw name, not the label, is stored for
	 * the itemTrigger tag.
	 */
	public ItemStack itemFromTrigger() {
		String typeRaw = name();
		String typeResolved = typeRaw.replace("_", " ").toLowerCase();
		typeResolved = PluginUtils.capitalizeFully(typeResolved);
		ItemStack button = ItemUtils.getItem(Material.ARROW, 1, true, "§a" + typeResolved);
		ItemNBT.add(button, typeRaw, "itemTrigger");
		return button;
	}
	
	// Triggers that are still treated as decoration items
	public static MenuTrigger[] getAllowedArray() {
		return new MenuTrigger[] {
			MenuTrigger.CLOSE_MENU,
			MenuTrigger.GO_BACK
		};
	}
	
	public static boolean isDecorationItem(ItemBuilder builder, Class<?> triggerClass) {
		boolean buttonOrDecorate = builder.getTrigger() == null;
		// A trigger that names a menu counts as decoration only if it is not one of triggerClass's
		// constants, so triggerClass must be an enum class.
		if (!buttonOrDecorate && Menu.getFromTrigger(builder.getTrigger()) != null) {
			buttonOrDecorate = Arrays.stream((Enum<?>[]) triggerClass.getEnumConstants()).noneMatch(constant -> builder.equalsTrigger(constant.name()));
		}
		// Any built-in trigger overrides the earlier result: GO_BACK stays decoration, NEXT_PAGE
		// does not.
		if (Arrays.stream(MenuTrigger.values()).anyMatch(trigger -> builder.equalsTrigger(trigger.name()))) {
			buttonOrDecorate = Arrays.stream(MenuTrigger.getAllowedArray()).anyMatch(trigger -> builder.equalsTrigger(trigger.name()));
		}
		return buttonOrDecorate;
	}
}
