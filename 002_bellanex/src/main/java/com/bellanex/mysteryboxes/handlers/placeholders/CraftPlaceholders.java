/*
 * Classifies whether a player can craft a given box and, when not, sends the matching language
 * message. sendMessage calls getPlaceholder and maps each blocking result to a configured message
 * list, so the two must stay in step when states are added.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class CraftPlaceholders {

    public CraftPlaceholders() {}

    public enum CraftPlaceholder {
        CLICK_TO_CRAFT,
        UNAVAILABLE,
        NO_PERMISSION,
        NOT_ENOUGH_DUST,
        VAULT_IS_BUSY
    }

    /**
     * Checks run in priority order and the first failure wins: a disabled box reports UNAVAILABLE
     * even if the player also lacks permission or dust.
     */
    public static CraftPlaceholder getPlaceholder(Player player, Box box) {
        PlayerData data = PlayerDataManager.getData(player);
        Vault clickedVault = data.getClickedVault();
        if (box.getStatus() != BoxStatus.ENABLED) {
            return CraftPlaceholder.UNAVAILABLE;
        }
        if (!box.getCraftingSettings().showInMenu) {
            return CraftPlaceholder.UNAVAILABLE;
        }
        if (!box.hasCraftPermission(player)) {
            return CraftPlaceholder.NO_PERMISSION;
        }
        if (data.getDust() < box.getCraftingSettings().dustCost) {
            return CraftPlaceholder.NOT_ENOUGH_DUST;
        }
        // A vault counts as busy if the player already has a vault action running or the vault
        // they last clicked has one of its own.
        if (data.getVaultAction() != null || (clickedVault != null && clickedVault.getVaultAction() != null)) {
            return CraftPlaceholder.VAULT_IS_BUSY;
        }
        return CraftPlaceholder.CLICK_TO_CRAFT;
    }

    /**
     * Returns true when crafting may proceed, without sending anything; otherwise sends every line
     * of the mapped language list and returns false.
     */
    public static boolean sendMessage(Player player, Box box) {
        CraftPlaceholder placeholder = getPlaceholder(player, box);
        LanguageValue languageValue;
        switch (placeholder) {
            case UNAVAILABLE: languageValue = LanguageValue.BOX_UNAVAILABLE; break;
            case NO_PERMISSION: languageValue = LanguageValue.GENERAL_NO_PERMISSION; break;
            case NOT_ENOUGH_DUST: languageValue = LanguageValue.DUST_NOT_ENOUGH; break;
            case VAULT_IS_BUSY: languageValue = LanguageValue.VAULT_BUSY; break;
            case CLICK_TO_CRAFT: default: return true;
        }
        for (String s : ConfigParser.getStringList(languageValue)) {
            player.sendMessage(s);
        }
        return false;
    }

}
