/*
 * Sends chat messages to one or many players with an optional sound, and builds centred text and a
 * coloured separator bar. Every sendMessage overload funnels into the sound-taking single-player
 * version, which skips offline players. sendCentered passes the message through formatCenter.
 * formatCenter measures the visible pixel width with DefaultFontInfo and prepends spaces so the
 * text's middle lands near pixel 154.
 */
package com.bellanex.xer.messaging;

import com.bellanex.xer.formatting.HexColor;
import com.bellanex.xer.libs.DefaultFontInfo;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageUtils {

	public static void sendMessage(Player player, String message) {
		sendMessage(player, null, 0F, 0F, message);
	}
	
	public static void sendMessage(List<Player> players, String message) {
		for (Player player : players)
			sendMessage(player, null, 0F, 0F, message);
	}
	
	public static void sendMessage(List<Player> players, Sound sound, float volume, float pitch, String message) {
		for (Player player : players)
			sendMessage(player, sound, volume, pitch, message);
	}
	
	public static void sendMessage(Player player, Sound sound, float volume, float pitch, String message) {
		if (!player.isOnline()) return;
		player.sendMessage(message);
		
		if (sound != null) {
			player.playSound(player.getLocation(), sound, volume, pitch);
		}
	}
	
	/*
	 * Get a message separator
	 */
	public static String getSeparator(Object color) {
		// A ChatColor is used by its string form. Anything else is stringified and passed through
		// HexColor.translateColors, so a null colour becomes the text "null" first.
		String launchColor = (color instanceof ChatColor) ? ((ChatColor) color)+"" : HexColor.translateColors(String.valueOf(color));
		return launchColor + ChatColor.BOLD + "\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac";
	}
	
	/*
	 * Send chat messages to players and console
	 * Centered automatically with colour and formatting support
	 */
	public static void sendCentered(Object sender, String message) {
		// A null sender or message sends nothing. A sender that is neither a Player nor a
		// CommandSender is formatted but never sent to.
		if (sender == null || message == null) return;
		message = formatCenter(message);
		
		if (sender instanceof Player) {
			((Player) sender).sendMessage(message);
		} else if (sender instanceof CommandSender) {
			((CommandSender) sender).sendMessage(message);
		}
	}
	
	/*
	 * Center text (with colour/formatting support)
	 */
	public static String formatCenter(String message) {
		if (message == null || message.isEmpty()) return message;

		int CENTER_PX = 154;
		int messagePxSize = 0;
		boolean previousCode = false;
		boolean isBold = false;

		for(char c : message.toCharArray()) {
			// A section sign starts a formatting code; neither it nor the code character after it
			// adds any width.
			if(c == '§') {
				previousCode = true;
			}else if(previousCode == true) {
				previousCode = false;
				// Any code other than l or L clears bold, so only characters after a bold code use
				// bold glyph widths.
				isBold = c == 'l' || c == 'L';
			}
			else {
				DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
				messagePxSize += isBold ? dFI.getBoldLength() : dFI.getLength();
				// Each visible character adds one pixel on top of its glyph length.
				messagePxSize++;
			}
		}

		int halvedMessageSize = messagePxSize / 2;
		int toCompensate = CENTER_PX - halvedMessageSize;
		int spaceLength = DefaultFontInfo.SPACE.getLength() + 1;
		int compensated = 0;
		StringBuilder sb = new StringBuilder();
		
		// Spaces are added until their total reaches or passes toCompensate, so the padding can
		// overshoot by part of a space. Example: a message measuring 100 px halves to 50, giving a
		// target of 104. A message of 308 px or more gives a target of zero or less, so no padding
		// is added.
		while(compensated < toCompensate) {
			sb.append(" ");
			compensated += spaceLength;
		}
		
		return sb + message;
	}
	
}
