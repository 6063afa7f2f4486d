/*
 * Sends a welcome message to the player given at construction, then turns its own alert off. The
 * framed block holds a colored thanks line and two Getting Started entries that run /mb commands
 * and /mb dev vaulteditor when clicked. Two Support entries open web pages. The last step marks
 * WELCOME as disabled in the player's MISC data, so AlertType.isEnabled reports false for it
 * afterwards. If that data file is missing, nothing is stored.
 */
package com.bellanex.mysteryboxes.core.alerts.alerts;

import com.bellanex.mysteryboxes.core.alerts.AlertInterface;
import com.bellanex.mysteryboxes.core.alerts.AlertType;
import com.bellanex.mysteryboxes.libraries.iridium.IridiumColorAPI;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class WelcomeAlert implements AlertInterface {
	
	/** Alert used to welcome users, shown once **/
	
	// Prepare \\
	private Player player;

	public WelcomeAlert(Player player){

		this.player = player;

	}
	
	@Override
	public AlertType getType() { return AlertType.WELCOME; }

	@Override
	public void send() {
		
		// Alert Format \\
		TextComponent a_commands = new TextComponent("§8• §eShow the Commands §8- §6§nClick Here");
		// RUN_COMMAND makes the client send this command as if the player had typed it.
		a_commands.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb commands"));
		a_commands.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the list").create()));

		TextComponent a_vault = new TextComponent("§8• §eCreate a Mystery Vault §8- §6§nClick Here");
		a_vault.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb dev vaulteditor"));
		a_vault.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to create").create()));

		TextComponent a_wiki = new TextComponent("§8• §eRead through the Wiki §8- §6§nClick Here");
		a_wiki.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://links.example/wiki"));
		a_wiki.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open").create()));

		TextComponent a_discord = new TextComponent("§8• §eJoin our §3Discord Server §8- §e§6§nClick Here");
		a_discord.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://links.example/discord"));
		a_discord.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to join").create()));

		// Chat Message \\
		String s = IridiumColorAPI.process("<SOLID:e38f96>Thanks for supporting MysteryBoxes! §c❤");

		player.sendMessage("§d>---------------------------------------------------<");
		player.sendMessage("");

		// The thanks line is run through IridiumColorAPI for its SOLID tag before centering, so
		// formatCenter receives already-converted color codes.
		player.sendMessage(MessageUtils.formatCenter(s));
		player.sendMessage("");
		// Section headings are left-aligned with one leading space, unlike the centered title
		// line.
		player.sendMessage(" §f§lGetting Started");
		player.spigot().sendMessage(a_commands);
		player.spigot().sendMessage(a_vault);
		player.sendMessage("");
		player.sendMessage(" §f§lSupport");
		player.spigot().sendMessage(a_wiki);
		player.spigot().sendMessage(a_discord);

		player.sendMessage("");
		player.sendMessage("§d>---------------------------------------------------<");

		// Disable alert \\
		getType().setDisabled(player.getUniqueId(), true);
		
	}

}
