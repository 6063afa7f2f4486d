/*
 * Forwards player interact events to the vault theme of the player's current box opening.
 * sendListeners follows the player data to the opening, its event, its animation and its
 * VaultTheme. It stops quietly if any of these is missing or the event is cancelled. Otherwise it
 * keeps only the given listener names the theme declares and passes them to the theme's interact
 * method.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes;

import com.bellanex.mysteryboxes.core.events.opening.OpenAnimation;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class VaultThemeEvents implements Listener
{
    private void sendListeners(Player player, String[] listeners)
    {
        //get playerdata
        PlayerData playerData = PlayerDataManager.getData(player);
        PlayerOpening playerOpening = playerData.getPlayerOpening();
        if (playerOpening == null) {return;}

        //get event
        OpenEvent event = playerOpening.getOpenEvent();
        if (event == null || event.isEventCancelled()) {return;}

        //get theme
        OpenAnimation anim = event.getOpenData().getOpenAnimation();
        if (anim == null) {return;}
        VaultTheme theme = anim.getVaultTheme();
        if (theme == null) {return;}

        //get all valid listeners
        List<String> validList = new ArrayList<String>(theme.theme.getListeners());
        List<String> allListeners = new ArrayList<String>();
        // Because the loop runs over the theme's list, matches keep the theme's order. If nothing
        // matches, interact still gets an empty array.
        for (String valid : validList)
        {
            for (String listener : listeners)
            {
                if (valid.equals(listener))
				{
					allListeners.add(listener);
					break;
				}
            }

        }

        //perform interact
        theme.interact(player, allListeners.toArray(new String[0]));
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) 
    {
        this.sendListeners(e.getPlayer(), new String[] {"PlayerInteractEvent"});
    }
}
