/*
 * Decides whether a player may craft a box right now and explains any refusal. getPlaceholder
 * walks an ordered chain of checks on box status, menu visibility, permission, dust balance and
 * the player's busy state. sendMessage maps its result to configured chat lines and a proceed
 * flag.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class CraftPlaceholders {

    public static enum CraftPlaceholder {
        CLICK_TO_CRAFT, UNAVAILABLE, NO_PERMISSION, NOT_ENOUGH_DUST, VAULT_IS_BUSY
    }

    /**
     * The first failing check wins. An enabled, visible, permitted box costing 100 dust against a
     * balance of 40 gives NOT_ENOUGH_DUST, even if the vault is also busy.
     */
    public static CraftPlaceholder getPlaceholder(final Player p, final Box box) {
        final PlayerData data = PlayerDataManager.getData(p);
        // When UNLOCK_DUST is true the dust comparison is skipped, so no balance can block
        // crafting.
        boolean dustOverride = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
        if (box.getBoxStatus() != Box.BoxStatus.ENABLED) {
            return CraftPlaceholder.UNAVAILABLE;
        } else if (!box.getCraftingSettings().showInMenu) {
            return CraftPlaceholder.UNAVAILABLE;
        } else if (!Permissions.hasCraftPermission(p, box)) {
            return CraftPlaceholder.NO_PERMISSION;
        } else if (!dustOverride && data.getDust() < box.getCraftingSettings().dustCost) {
            return CraftPlaceholder.NOT_ENOUGH_DUST;
        } else if (data.isBusyOpening() || data.isBusyCrafting()) {
            return CraftPlaceholder.VAULT_IS_BUSY;
        } else if (data.getChosenVault() != null
                && (data.getChosenVault().isDuringOpening() || data.getChosenVault().isDuringCrafting())) {
            // The chosen vault may still be mid-opening or mid-craft and blocks like the player's
            // own flags; a null chosen vault passes this check.
            return CraftPlaceholder.VAULT_IS_BUSY;
        } else {
            return CraftPlaceholder.CLICK_TO_CRAFT;
        }
    }

    /**
     * Returns true only for CLICK_TO_CRAFT, sending nothing. Any other result sends each line of
     * the matching language entry and returns false, so callers can treat the result as permission
     * to proceed.
     */
    public static boolean sendMessage(final Player p, final Box box) {
        final CraftPlaceholder placeholder = getPlaceholder(p, box);
        final LanguageValue languageValue;
        switch (placeholder) {
            case UNAVAILABLE:
                languageValue = LanguageValue.BOX_UNAVAILABLE;
                break;
            case NO_PERMISSION:
                languageValue = LanguageValue.GENERAL_NO_PERMISSION;
                break;
            case NOT_ENOUGH_DUST:
                languageValue = LanguageValue.DUST_NOT_ENOUGH;
                break;
            case VAULT_IS_BUSY:
                languageValue = LanguageValue.VAULT_BUSY;
                break;
            default:
                return true;
        }
        for (final String message : ConfigParser.getStringList(languageValue)) {
            p.sendMessage(message);
        }
        return false;
    }

}
