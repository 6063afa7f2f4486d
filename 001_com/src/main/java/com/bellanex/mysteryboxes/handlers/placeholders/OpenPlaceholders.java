/*
 * Sorts a player's ability to open a box into one OpenPlaceholder and sends the refusal lines when
 * opening is refused. It mirrors the crafting checks without a dust cost. The checks run in order:
 * openability and enabled status, then open permission, then whether a vault action is under way.
 * The first failure decides the result.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class OpenPlaceholders {
	
	public enum OpenPlaceholder{
		CLICK_TO_OPEN,
		UNAVAILABLE,
		NO_PERMISSION,
		VAULT_IS_BUSY;
	}
	
	public static OpenPlaceholder getPlaceholder(Player player, Box box) {
		PlayerData data = PlayerDataManager.getData(player);
		Vault vault = data.getOpeningData().getChosenVault();
		
		// Either a false canBeOpened flag or any status other than ENABLED gives UNAVAILABLE.
		if(!box.getOpeningSettings().canBeOpened || box.getStatus() != BoxStatus.ENABLED) {
			return OpenPlaceholder.UNAVAILABLE;
		}else if(!box.hasOpenPermission(player)) {
			return OpenPlaceholder.NO_PERMISSION;
		}else if(data.getVaultAction() != null || (vault != null && vault.getVaultAction() != null)) {
			return OpenPlaceholder.VAULT_IS_BUSY;
		}else {
			return OpenPlaceholder.CLICK_TO_OPEN;
		}
	}
	
	/**
	 * Returns true when opening may go ahead. False means the player has already received the
	 * language lines for the refusal.
	 */
	public static boolean sendMessage(Player player, Box box) {
		OpenPlaceholder placeholder = getPlaceholder(player, box);
		LanguageValue languageValue = null;
		
		if(placeholder == null) {return true;}
		
		switch (placeholder) {
			case UNAVAILABLE:{
				languageValue = LanguageValue.BOX_UNAVAILABLE;
				break;
			}
			case NO_PERMISSION:{
				languageValue = LanguageValue.GENERAL_NO_PERMISSION;
				break;
			}
			case VAULT_IS_BUSY:{
				languageValue = LanguageValue.VAULT_BUSY;
				break;
			}
			case CLICK_TO_OPEN:{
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
