/*
 * Handles a developer subcommand: with no second word it replies with a test message, and with
 * "vaulteditor" it toggles the vault editor for the player who ran it. The player's current vault
 * action, read from their stored data, decides whether editing is switched on or off.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.editor.EditorHandler;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ComDev implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {
        // A length of 1 means no word follows the subcommand, so there is no mode to read.
        if (args.length == 1) {
            CommandFeedback.sendMessage(sender, Lang.TEST_COMMAND.get());
            return false;
        }

        if (args[1].equalsIgnoreCase("vaulteditor")) {
            if (Command.isNotPlayer(sender, true)) return false;
            Player player = (Player) sender;
            player.closeInventory();

            // Any action other than EDITOR counts as "not editing", so the first use always
            // enables the editor.
            if (PlayerDataManager.getData(player).getVaultAction() != VaultAction.EDITOR) {
                EditorHandler.enableEditor(player);
            } else {
                EditorHandler.disableEditor(player);
            }
        }
        return false;
    }
}
