package com.bellanex.mysteryboxes.core.crafting;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

/**
 * Handles and crafts boxes.
 */

public class CraftHandler {

    /**
     * Crafts a box for the specified player.
     * @param player - the player
     */
    public static void craftBox(Player player) {
        final PlayerData data = PlayerDataManager.getData(player);
        final Box box = data.getChosenBox();

        // return if there is no chosen box
        if (box == null) return;

        // May be null; the executor then places the event at the player.
        final Vault vault = data.getChosenVault();

        new CraftExecutor(player, box, vault).craftBox();
        // Cleared after starting, so a repeated call does not start a second event for the same
        // choice.
        data.setChosenBox(null);
    }
}
