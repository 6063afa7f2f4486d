/*
 * Runs one of two developer test actions named by the second argument, compared
 * case-insensitively. "vaulteditor" toggles the vault editor for the player, and "updatealert"
 * writes the current time under the player's update-alert key in the plugin data file. Any other
 * name gets a generic error.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.editor.EditorHandler;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteDev implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {

        String argument = args[1];

        if (argument.equalsIgnoreCase("vaulteditor")) {
            Player player = (Player) sender;
            player.closeInventory();
            // The player's current VaultAction decides the direction: anything other than
            // VAULT_EDITOR enables the editor, and VAULT_EDITOR disables it.
            if (PlayerDataManager.getData(player).getVaultAction()!=VaultAction.VAULT_EDITOR) {
                EditorHandler.enableEditor(player);
            } else {
                EditorHandler.disableEditor(player);
            }
            return false;
        }

        if (argument.equalsIgnoreCase("updatealert")) {
            Player player = (Player) sender;
            // The stored value is a millisecond timestamp under "<uuid>.alerts.update-available",
            // not a flag; the file is saved at once so the change persists.
            ConfigFile.PLUGIN_DATA.getFile().set(player.getUniqueId()+".alerts.update-available", System.currentTimeMillis());
            ConfigFile.PLUGIN_DATA.saveFile();
            player.sendMessage("§7[§dMB§7] §r§eYou have turned §cOFF §eupdate alerts!");
            return false;
        }

        CommandUtils.sendMessage(sender, "Could not execute the specified test!");
        return false;
    }

}
