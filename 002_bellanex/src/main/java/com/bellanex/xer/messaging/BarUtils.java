/*
 * Sends legacy-formatted text to players' action bars, optionally with a sound. Every list and
 * no-sound overload funnels into the single-player, sound-taking sendBar. That method skips
 * offline players, converts legacy colour codes into chat components, and plays the sound at the
 * player's location only when one is given.
 */
package com.bellanex.xer.messaging;

import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class BarUtils {

	public static void sendBar(Player player, String message) {
		sendBar(player, null, 0F, 0F, message);
	}
	
	public static void sendBar(List<Player> players, String message) {
		for (Player player : players)
			sendBar(player, null, 0F, 0F, message);
	}
	
	public static void sendBar(List<Player> players, Sound sound, float volume, float pitch, String message) {
		for (Player player : players)
			sendBar(player, sound, volume, pitch, message);
	}
	
	public static void sendBar(Player player, Sound sound, float volume, float pitch, String message) {
		// Offline players get neither text nor sound; the list overloads skip them one by one and
		// keep looping.
		if (!player.isOnline()) return;
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy(message));
		
		if (sound != null) {
			player.playSound(player.getLocation(), sound, volume, pitch);
		}
	}
	
}
