/*
 * Splits a combined title string into a title and a subtitle, and sends titles to players with
 * fade timings in ticks and an optional sound. All sendTitle overloads funnel into the
 * single-player, sound-taking version, which skips offline players.
 */
package com.bellanex.xer.messaging;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class TitleUtils {

	public static String[] parseTitle(String title) {
		String[] titles = {"", ""};
		
		// Null or empty input keeps {"", ""}. "Win\nGG" gives {"Win", "GG"} and "Win" gives
		// {"Win", ""}. "\n" splits to an empty array because String.split drops trailing empty
		// strings. Three or more lines give a longer array.
		if (title != null && !title.isEmpty()) {
			titles = title.split("\n");
			
			if (titles.length == 0) {
				titles = new String[] { "", "" };
			} else if (titles.length == 1) {
				titles = new String[] { titles[0], "" };
			}
		}
		
		return titles;
	}
	
	public static void sendTitle(Player player, int fadeInTicks, int stayTicks, int fadeOutTicks, String title, String subtitle) {
		sendTitle(player, null, 0F, 0F, fadeInTicks, stayTicks, fadeOutTicks, title, subtitle);
	}
	
	public static void sendTitle(List<Player> players, int fadeInTicks, int stayTicks, int fadeOutTicks, String title, String subtitle) {
		for (Player player : players)
			sendTitle(player, null, 0F, 0F, fadeInTicks, stayTicks, fadeOutTicks, title, subtitle);
	}
	
	public static void sendTitle(List<Player> players, Sound sound, float volume, float pitch, int fadeInTicks, int stayTicks, int fadeOutTicks, String title, String subtitle) {
		for (Player player : players)
			sendTitle(player, sound, volume, pitch, fadeInTicks, stayTicks, fadeOutTicks, title, subtitle);
	}
	
	public static void sendTitle(Player player, Sound sound, float volume, float pitch, int fadeInTicks, int stayTicks, int fadeOutTicks, String title, String subtitle) {
		if (!player.isOnline()) return;
		player.sendTitle(title, subtitle, fadeInTicks, stayTicks, fadeOutTicks);
		
		if (sound != null) {
			player.playSound(player.getLocation(), sound, volume, pitch);
		}
	}
	
}
