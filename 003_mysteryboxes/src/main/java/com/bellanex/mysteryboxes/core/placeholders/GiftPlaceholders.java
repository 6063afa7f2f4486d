/*
 * Classifies whether a player may gift a box: a disabled or non-giftable box is UNAVAILABLE, a
 * missing gift permission is NO_PERMISSION, and anything else is CLICK_TO_GIFT.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.misc.Permissions;

import org.bukkit.entity.Player;

public class GiftPlaceholders {

    public static enum GiftPlaceholder {
        CLICK_TO_GIFT, UNAVAILABLE, NO_PERMISSION
    }

    /**
     * Availability is checked before permission, so a disabled box reports UNAVAILABLE even to
     * players lacking permission.
     */
    public static GiftPlaceholder getPlaceholder(final Player p, final Box box) {
        if (box.getBoxStatus() != Box.BoxStatus.ENABLED) {
            return GiftPlaceholder.UNAVAILABLE;
        } else if (!box.getGiftingSettings().canBeGifted) {
            return GiftPlaceholder.UNAVAILABLE;
        } else if (!Permissions.hasGiftPermission(p, box)) {
            return GiftPlaceholder.NO_PERMISSION;
        } else {
            return GiftPlaceholder.CLICK_TO_GIFT;
        }
    }

}
