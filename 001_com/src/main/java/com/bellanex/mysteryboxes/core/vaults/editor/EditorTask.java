/*
 * Every 10 ticks, checks each player in vault editor mode. It shows an action-bar hint about the
 * block they are looking at, or opens the vault manager menu when they sneak.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import utils.MessageUtils;
import utils.WorldUtils;

public class EditorTask extends BukkitRunnable {

    public EditorTask() {
        this.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    @Override
    public void run() {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerDataManager.getData(player).getVaultAction() != VaultAction.VAULT_EDITOR) continue;
            if (player.isSneaking()) {
                Menu.VAULT_MANAGER.open(player);
                // The sneak flag is cleared after opening the menu, so the next pass starts from a
                // player who is not sneaking.
                player.setSneaking(false);
            }
            // Looks at most 5 blocks ahead; when no block is in reach, or the block is a liquid,
            // the player gets the targeting prompt.
            final Block target = player.getTargetBlockExact(5);
            if (target == null || target.isLiquid()) {
                MessageUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§eTarget a block! §8- §6§nShift§e for §bVault Manager");
            } else if (VaultData.getVault(target.getLocation()) != null) {
                MessageUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§aMystery Vault found! §8- §6§nLeft-click§e to remove");
            } else {
                // Playing the block's step sound to this player only marks a free spot where a
                // vault can be created.
                WorldUtils.playStepSound(player, target.getLocation(), target.getType(), 1);
                MessageUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§aPerfect spot! §8- §6§nRight Click§e to create");
            }
        }
    }

}
