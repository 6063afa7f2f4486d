/*
 * Classifies whether a player can gift a box, checking the box status, then the gifting setting,
 * then gift permission. Unlike crafting and opening, it never looks at player data or vault
 * activity.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;

import org.bukkit.entity.Player;

public class GiftPlaceholders {

    public GiftPlaceholders() {}

    public enum GiftPlaceholder {
        CLICK_TO_GIFT,
        UNAVAILABLE,
        NO_PERMISSION
    }

    public static GiftPlaceholder getPlaceholder(Player player, Box box) {
        if (box.getStatus() != BoxStatus.ENABLED) {
            return GiftPlaceholder.UNAVAILABLE;
        }
        if (!box.getGiftingSettings().canBeGifted) {
            return GiftPlaceholder.UNAVAILABLE;
        }
        if (!box.hasGiftPermission(player)) {
            return GiftPlaceholder.NO_PERMISSION;
        }
        return GiftPlaceholder.CLICK_TO_GIFT;
    }

}
