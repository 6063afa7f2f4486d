/*
 * Runs developer test actions picked by the second argument. vaulteditor toggles the vault editor
 * for the sender according to their stored editor flag. updatealert records the current time in
 * the plugin data file under the sender's UUID and saves it. Any other name gets an error reply.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.core.vaults.editor.VaultEditorHandler;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteDev implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, CommandType type, String[] args) {
		// Expects at least two arguments, and a player sender for both actions, since args[1] and
		// the casts are used without checks.
		String running = args[1];
		
		if(running.equalsIgnoreCase("vaulteditor")) {
			Player player = ((Player)sender);
			player.closeInventory();
			if(!PlayerDataManager.getData(player).isVaultEditor()) {
				VaultEditorHandler.enableEditor(player);
			} else {
				VaultEditorHandler.disableEditor(player);
			}
			return false;
		}
		
		if(running.equalsIgnoreCase("updatealert")) {
			Player player = ((Player)sender);
			ConfigManager.ConfigFileType.PLUGIN_DATA.getFile().set(player.getUniqueId() + ".alerts.update-available", System.currentTimeMillis());
			// Saving straight after the set writes the timestamp to disk at once.
			ConfigManager.ConfigFileType.PLUGIN_DATA.saveFile();
			
			player.sendMessage("§7[§dMB§7] §r§eYou have turned §cOFF §eupdate alerts!");
			return false;
		}
		
		CommandUtils.sendMessage(sender, "Could not execute the specified test!");
		return false;
	}

}
