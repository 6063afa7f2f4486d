/*
 * Every 10 ticks, each player in editor mode gets an action-bar prompt for the block they are
 * looking at, and sneaking opens the vault manager menu. Players not in editor mode are skipped.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.messaging.BarUtils;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EditorTask extends BukkitRunnable {

    public EditorTask() {
        runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData playerData = PlayerDataManager.getData(player);
            if (playerData.getVaultAction() != VaultAction.EDITOR) continue;
            if (player.isSneaking()) {
                // After the menu opens, the loop still goes on to show the block prompt in the
                // same run.
                Menu.VAULT_MANAGER.open(player);
                player.setSneaking(false);
            }
            // Looks at most 5 blocks along the view; null means no block is in reach.
            Block block = player.getTargetBlockExact(5);
            // A liquid target is treated the same as no target.
            if (block == null || block.isLiquid()) {
                BarUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§eTarget a block! §8- §6§nShift§e for §bVault Manager");
                continue;
            }
            if (VaultData.getVault(block.getLocation()) != null) {
                BarUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§aMystery Vault found! §8- §6§nLeft-click§e to remove");
            } else {
                // The step sound is played only for this player, and only on blocks that have no
                // vault yet.
                WorldUtils.playStepSound(player, block.getLocation(), block.getType(), 1);
                BarUtils.sendBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1f, 2.0f, "§aPerfect spot! §8- §6§nRight Click§e to create");
            }
        }
    }
}
