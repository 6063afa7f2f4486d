/*
 * Turns a PlayerBoxOpenEvent that was not cancelled into an opening: box, count, vault, theme and
 * song go into an OpenData, an OpenEvent is started with it and recorded on the player's opening
 * state, then the pending box and count are cleared.
 */
package com.bellanex.mysteryboxes.events.plugin.BoxOpen;

import com.bellanex.mysteryboxes.core.events.opening.OpenData;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EventPlayerBoxOpen implements Listener {
	
	// Called every time PlayerBoxOpenEvent is called
	@EventHandler
	public void onPlayerBoxOpen(PlayerBoxOpenEvent e) {
		// If not cancelled
		if (e.isCancelled())
			return;
		
		Player p = e.getPlayer();
		PlayerOpening playerOpening = PlayerDataManager.getData(p).getPlayerOpening();
		
		Vault vault = e.getVault();
		Box box = e.getBox();
		// Only a null box stops the handler; vault, theme and song may be null and are passed on
		// as they are.
		if (box == null)
			return;
		int boxesToOpen = e.getBoxesToOpen();
		// A count of 0, the int default when setBoxesToOpen was never called, becomes one box;
		// negative counts pass through unchanged.
		if(boxesToOpen == 0)
			boxesToOpen = 1;
		Theme theme = e.getTheme();
		SongData songData = e.getSongData();
		
		OpenData openData = new OpenData();
		openData.box = box;
		openData.boxesToOpen = boxesToOpen;
		openData.setVault(vault);
		openData.setTheme(theme);
		openData.setSongData(songData);
		
		OpenEvent openEvent = new OpenEvent(p, openData);
		openEvent.openBox();
		playerOpening.setOpenEvent(openEvent);
		
		playerOpening.setBoxToOpen(null);
		playerOpening.setBoxesToOpen(0);
	}

}
