package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.UpdateAlert;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.WelcomeAlert;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventPlayerJoin implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        // Caching player's data
        PlayerDataManager.createData(p.getUniqueId());

        // Alerts go to operators only, unless the menu switched them off for everyone or the
        // player switched them off with /mb alert.
        if (p.isOp()) {
            // Alert types
            if (AlertType.WELCOME.isEnabled() && com.bellanex.mysteryboxes.core.alerts.AlertType.WELCOME.isEnabled(p.getUniqueId())) {
                new WelcomeAlert(p).send();
            }

            // The update alert also needs an updater. UpdateAlert checks for it again itself.
            if (Plugin.getUpdater() != null) {
                if (AlertType.UPDATE.isEnabled() && com.bellanex.mysteryboxes.core.alerts.AlertType.UPDATE.isEnabled(p.getUniqueId())) {
                    new UpdateAlert(p).send();
                }
            }
        }
    }

}
