/*
 * Builds and sends a chat alert telling one player that no hologram dependency is installed. send
 * writes a framed, centered message to the player given at construction. It includes two clickable
 * lines that open each Depend entry's link and show an install hint on hover. A last clickable
 * line runs /mb alert HOLO-DEPEND to turn the alert off. send itself checks neither whether a
 * dependency is present nor the player's AlertType setting.
 */
package com.bellanex.mysteryboxes.core.alerts.alerts;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.core.alerts.AlertInterface;
import com.bellanex.mysteryboxes.core.alerts.AlertType;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class HoloDependAlert implements AlertInterface {
	
	/** Alert used to inform users they don't have a hologram depend installed **/

	// Prepare \\
	private Player player;

	public HoloDependAlert(Player player){

		this.player = player;

	}
	
	@Override
	public AlertType getType() { return AlertType.HOLO_DEPEND; }

	@Override
	public void send() {
		
		// Alert Format \\
		TextComponent a_holo = new TextComponent(
				MessageUtils.formatCenter("§b" + Depend.HOLOGRAPHIC_DISPLAYS.getName() + " §8- §6§nClick Here"));
		// A click opens the Depend entry's link in the player's client. The second entry below
		// follows the same pattern.
		a_holo.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, Depend.HOLOGRAPHIC_DISPLAYS.getLink()));
		a_holo.setHoverEvent(new HoverEvent(
				HoverEvent.Action.SHOW_TEXT,
				new ComponentBuilder("§6§nClick§e to install §b" + Depend.HOLOGRAPHIC_DISPLAYS.getName()).create()));

		TextComponent a_decent = new TextComponent(
				MessageUtils.formatCenter("§b" + Depend.DECENT_HOLOGRAMS.getName() + " §8- §6§nClick Here"));
		a_decent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, Depend.DECENT_HOLOGRAMS.getLink()));
		a_decent.setHoverEvent(new HoverEvent(
				HoverEvent.Action.SHOW_TEXT,
				new ComponentBuilder("§6§nClick§e to install §b" + Depend.DECENT_HOLOGRAMS.getName()).create()));

		TextComponent offClick = new TextComponent(
				MessageUtils.formatCenter("§6● §8§nClick Here§8 to turn off future alerts"));
		// The command text is built from AlertType.getId(), so it reads /mb alert HOLO-DEPEND and
		// follows any rename of the constant.
		offClick.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb alert " + AlertType.HOLO_DEPEND.getId()));
		offClick.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to turn off").create()));

		// Chat Message \\
		player.sendMessage("§d>---------------------------------------------------<");
		player.sendMessage("");

		player.sendMessage(MessageUtils.formatCenter("§f§lMysteryBoxes"));
		player.sendMessage("");
		player.sendMessage(MessageUtils.formatCenter("§cYou don't have any hologram depend installed!"));
		player.sendMessage(MessageUtils.formatCenter("§cPlease, install one of the depends below:"));
		player.sendMessage("");

		// Clickable lines go through player.spigot() because the plain sendMessage used above
		// takes strings, not TextComponents.
		player.spigot().sendMessage(a_holo);
		player.spigot().sendMessage(a_decent);

		player.sendMessage("");
		player.sendMessage(MessageUtils.formatCenter("§c⚠ §7Don't forget to set your desired"));
		player.sendMessage(MessageUtils.formatCenter("§7dependency in the vaults config!"));
		player.sendMessage("");

		player.spigot().sendMessage(offClick);
		player.sendMessage("");
		player.sendMessage("§d>---------------------------------------------------<");
		
	}

}
