package com.bellanex.mysteryboxes.core.alerts.alerts;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.alerts.AlertInterface;
import com.bellanex.mysteryboxes.core.alerts.AlertType;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class UpdateAlert implements AlertInterface {
	
	/** Alert used to inform users if their plugin version needs an update **/
	
	// Prepare \\
	private Player player;
	private boolean force;
	
	/**
	 * With this constructor force stays false, so the alert shows only when the latest version is
	 * newer.
	 */
	public UpdateAlert(Player player) { this.player = player; }
	
	public UpdateAlert(Player player, boolean force) { this.player = player; this.force = force; }

	@Override
	public AlertType getType() { return AlertType.UPDATE; }

	@Override
	public void send() {

		// Without an updater, nothing is sent.
		if (Plugin.getUpdater() == null) return;

		// Compare version \\
		String current = Plugin.getUpdater().getCurrentBase(),
			   latest = Plugin.getUpdater().getLatestBase();

		// Extract useful info \\
		int[] currentVersion = extractVersion(current), latestVersion = extractVersion(latest);
		// force raises the latest major by one, so the check below always passes. The printed text
		// still shows the real latest version.
		if (force) latestVersion[0] += 1;
		
		// Alert Format \\
		TextComponent updateClick = createUpdateClick(), offClick = createAlertsClick();

		// Chat Message \\
		if (currentVersion[0] < latestVersion[0] || (currentVersion[0] == latestVersion[0] && (currentVersion[1] < latestVersion[1] || (currentVersion[1] == latestVersion[1] && currentVersion[2] < latestVersion[2])))) { 

			// The alert is shown when the latest major is higher, or the majors are equal and the
			// latest minor is higher, or both are equal and the latest patch is higher.
			player.sendMessage("§d>---------------------------------------------------<");
			player.sendMessage("");

			player.sendMessage(MessageUtils.formatCenter("§f§lMysteryBoxes"));
			player.sendMessage(MessageUtils.formatCenter("§b§l⚡§bUpdate Available"));
			player.sendMessage("");
			
			player.sendMessage(MessageUtils.formatCenter("§7§l✘§7" + current + " §8➤ §b§l⚡§b" +  latest));
			player.spigot().sendMessage(updateClick);
			player.sendMessage("");
			player.spigot().sendMessage(offClick);

			player.sendMessage("");
			player.sendMessage("§d>---------------------------------------------------<");

		}
		
	}
	
	/**
	 * Dots become ';', every 'v' is dropped, and the result is split, so "v1.4.2" gives major 1,
	 * minor 4 and patch 2. Fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private int[] extractVersion(String s) {
		
		String[] versions = s.replace(".", ";").replace("v", "").split(";");
		
		int 
			major = Integer.parseInt(versions[0]), 
			minor = Integer.parseInt(versions[1]),
			patch = Integer.parseInt(versions[2]);
		
		return new int[] { major, minor, patch };
		
	}
	
	private TextComponent createUpdateClick() {
		
		TextComponent updateClick = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to update the plugin"));
		
		updateClick.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://resources.example/mysteryboxes/"));
		updateClick.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to update").create()));
		
		return updateClick;
		
	}
	
	private TextComponent createAlertsClick() {
		
		TextComponent offClick = new TextComponent(MessageUtils.formatCenter("§6● §8§nClick Here§8 to turn off future alerts"));
		
		// Clicking runs "/mb alert UPDATE", which matches the key used by AlertType.isEnabled.
		offClick.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb alert " + AlertType.UPDATE.getId()));
		offClick.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to turn off").create()));
		
		return offClick;
		
	}

}
