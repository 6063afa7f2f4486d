/*
 * Repeating task that, for each online player in vault editor mode, inspects the block they look
 * at and shows an action-bar hint about what can be done there. It schedules itself from the
 * constructor, so constructing it once starts it.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class VaultEditorTask extends BukkitRunnable {
    public VaultEditorTask() {
        // Starts with no delay, then repeats every 10 server ticks.
        runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    @Override
    public void run() {
        for(Player player : Bukkit.getOnlinePlayers()) {
            if(!PlayerDataManager.getData(player).isVaultEditor()) continue;
            // Only blocks within 5 blocks count: null means nothing was hit in range, and liquids
            // are treated the same way.
            Block block = player.getTargetBlockExact(5);
            if(block == null || block.isLiquid()) {
                MessageUtils.sendActionBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1F, 2.0F, "§7Target a block to proceed");
                continue;
            }
            // The checks run in priority order. A vault on the targeted block wins over the
            // spacing test, which only applies to empty spots.
            if(VaultManager.getVault(block.getLocation()) != null) {
                MessageUtils.sendActionBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1F, 2.0F, "§aMystery Vault found! §6§nLeft-click§e to remove");
                continue;
            }
            if(!VaultEditorHandler.validateBlock(block)) {
                MessageUtils.sendActionBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1F, 2.0F, "§cToo close to another Mystery Vault!");
                continue;
            }
            // A spot that passes every check gets a step sound for this player alone, on top of
            // the hint.
            WorldUtils.playStepSound(player, block.getLocation(), block.getType(), 1);
            MessageUtils.sendActionBar(player, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.1F, 2.0F, "§aPerfect spot! §6§nRight Click§e to create");
        }
    }
}
