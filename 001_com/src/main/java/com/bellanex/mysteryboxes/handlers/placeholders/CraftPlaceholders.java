/*
 * Sorts a player's ability to craft a box into one CraftPlaceholder and, for refusals, sends the
 * matching language lines. getPlaceholder checks its conditions in a fixed order and the first
 * failure decides the result, so a box that is both disabled and unaffordable reports UNAVAILABLE,
 * not NOT_ENOUGH_DUST. sendMessage builds on that result and returns true only for CLICK_TO_CRAFT.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class CraftPlaceholders {
	
	public enum CraftPlaceholder{
		CLICK_TO_CRAFT,
		UNAVAILABLE,
		NO_PERMISSION,
		NOT_ENOUGH_DUST,
		VAULT_IS_BUSY;
	}
	
	public static CraftPlaceholder getPlaceholder(Player player, Box box) {
		PlayerData data = PlayerDataManager.getData(player);
		// When this option is true, the dust check below is skipped, so crafting is never refused
		// for lack of dust.
		boolean dustUnlocked = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
		Vault vault = data.getOpeningData().getChosenVault();
		
		if(box.getStatus() != BoxStatus.ENABLED) {
			return CraftPlaceholder.UNAVAILABLE;
		}else if(!box.getCraftingSettings().showInMenu) {
			return CraftPlaceholder.UNAVAILABLE;
		}else if(!box.hasCraftPermission(player)) {
			return CraftPlaceholder.NO_PERMISSION;
		}else if(!dustUnlocked && data.getDust() < box.getCraftingSettings().dustCost) {
			return CraftPlaceholder.NOT_ENOUGH_DUST;
		}else if(data.getVaultAction() != null || (vault != null && vault.getVaultAction() != null)) {
			return CraftPlaceholder.VAULT_IS_BUSY;
		}else {
			return CraftPlaceholder.CLICK_TO_CRAFT;
		}
	}
	
	/**
	 * Returns true to let the caller go on with crafting. False means the refusal lines were
	 * already sent to the player.
	 */
	public static boolean sendMessage(Player player, Box box) {
		CraftPlaceholder placeholder = getPlaceholder(player, box);
		LanguageValue languageValue = null;
		
		switch (placeholder) {
			case UNAVAILABLE:{
				languageValue = LanguageValue.BOX_UNAVAILABLE;
				break;
			}
			case NO_PERMISSION:{
				languageValue = LanguageValue.GENERAL_NO_PERMISSION;
				break;
			}
			case NOT_ENOUGH_DUST:{
				languageValue = LanguageValue.DUST_NOT_ENOUGH;
				break;
			}
			case VAULT_IS_BUSY:{
				languageValue = LanguageValue.VAULT_BUSY;
				break;
			}
			case CLICK_TO_CRAFT:{
				return true;
			}
			default:break;
		}
		
		for(String message : ConfigParser.getStringList(languageValue)) {
			player.sendMessage(message);
		}
		
		return false;
	}
}
