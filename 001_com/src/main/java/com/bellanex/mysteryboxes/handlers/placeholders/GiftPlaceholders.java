/*
 * Sorts a box and player into a gifting state: UNAVAILABLE when the box is not enabled or its
 * gifting settings forbid gifts, NO_PERMISSION without gift permission, otherwise CLICK_TO_GIFT.
 * Unlike crafting and opening, it sends no message and checks no vault.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;

import org.bukkit.entity.Player;

public class GiftPlaceholders {
	
	public enum GiftPlaceholder{
		CLICK_TO_GIFT,
		UNAVAILABLE,
		NO_PERMISSION;
	}
	
	public static GiftPlaceholder getPlaceholder(Player player, Box box) {
		if(box.getStatus() != BoxStatus.ENABLED) {
			return GiftPlaceholder.UNAVAILABLE;
		}else if(!box.getGiftingSettings().canBeGifted) {
			return GiftPlaceholder.UNAVAILABLE;
		}else if(!box.hasGiftPermission(player)) {
			return GiftPlaceholder.NO_PERMISSION;
		}else {
			return GiftPlaceholder.CLICK_TO_GIFT;
		}
	}
}
