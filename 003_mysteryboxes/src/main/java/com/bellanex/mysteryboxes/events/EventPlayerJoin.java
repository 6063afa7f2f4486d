/*
 * On join, creates the player's data entry. Then, if that player's MISC local data file is found,
 * it shows operators up to three alerts: a welcome message, an update notice when an updater
 * exists, and a warning when neither hologram dependency is loaded. Each alert is also gated by
 * its own per-player enabled setting.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.alerts.AlertType;
import com.bellanex.mysteryboxes.core.alerts.alerts.HoloDependAlert;
import com.bellanex.mysteryboxes.core.alerts.alerts.UpdateAlert;
import com.bellanex.mysteryboxes.core.alerts.alerts.WelcomeAlert;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;
import com.bellanex.mysteryboxes.playerdata.sync.local.LocalDataFiles;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventPlayerJoin implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        PlayerDataManager.createData(player.getUniqueId());
        // When getFile returns null for the MISC file, the player still has data created above but
        // receives no alerts, whether operator or not.
        if(LocalDataFiles.getFile(player.getUniqueId(), DataType.MISC) == null) {
            return;
        }

        //welcome alert
        if(player.isOp() && AlertType.WELCOME.isEnabled(player.getUniqueId())) {
            new WelcomeAlert(player).send();
        }

        //alert for available update
        if(player.isOp() && Plugin.getUpdater() != null && AlertType.UPDATE.isEnabled(player.getUniqueId())) {
            new UpdateAlert(player).send();
        }

        //alert for holographic display dependency not installed
        final boolean holoDependLoaded = Depend.HOLOGRAPHIC_DISPLAYS.isLoaded() || Depend.DECENT_HOLOGRAMS.isLoaded();
        if(player.isOp() && !holoDependLoaded && AlertType.HOLO_DEPEND.isEnabled(player.getUniqueId())) {
            new HoloDependAlert(player).send();
        }
    }

}
