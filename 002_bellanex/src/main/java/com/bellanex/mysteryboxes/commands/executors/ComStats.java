/*
 * Shows a statistics panel for a named player, online or offline, to the command sender. It
 * resolves the name to a UUID and loads that player's data. It then builds a list of lines framed
 * by separators and sends each line after GeneralPlaceholders fills its {…} tokens for that UUID.
 * While the data is not synced, the panel carries a syncing notice in place of the counts and
 * progress lines.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class ComStats implements CommandInterface {

	public boolean execute(CommandSender s, Command c, String[] args) {
		// args[1] holds the target name, so at least two arguments are required.
		if (args.length < 2) {
			CommandFeedback.sendMessage(s, "Oops! Some arguments are missing!", c);
			return false;
		}
		// The lookup is by name so offline players can be targeted. Names the server has never
		// seen, neither online nor played before, are rejected.
		OfflinePlayer op = Bukkit.getOfflinePlayer(args[1]);
		if (!op.isOnline() && !op.hasPlayedBefore()) {
			for (String msg : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
				s.sendMessage(msg);
			}
			return false;
		}
		UUID uuid = op.getUniqueId();
		PlayerData p = PlayerDataManager.getData(uuid);
		List<String> display = new ArrayList<String>();
		display.add(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
		display.add("");
		display.add(MessageUtils.formatCenter("§f§l" + op.getName() + "'s Statistics"));
		display.add(MessageUtils.formatCenter("§7Unique ID: §b" + op.getUniqueId()));
		display.add("");
		// Counts and progress lines are only added while the data handler reports the data as
		// synced. Otherwise a single centred syncing notice takes their place, between the same
		// header and separators.
		if (p.getDataHandler().isSynced()) {
			display.add("§8\u2022 §7Boxes: §f{BOXES_AVAILABLE} §8- §7Gifts: §f{GIFTS_AVAILABLE}");
			display.add("§8\u2022 §7Mystery Dust: §f{DUST_AVAILABLE}");
			display.add("");
			display.add("§8\u2022 §7Boxes Opened: §f{STATISTIC_BOXES_OPENED} §8- §7Last: §f{TIMESTAMP_BOX_OPEN}");
			display.add("§8\u2022 §7Boxes Crafted §f{STATISTIC_BOXES_CRAFTED} §8- §7Last: §f{TIMESTAMP_BOX_CRAFT}");
			display.add("§8\u2022 §7Gifts Sent: §f{STATISTIC_GIFTS_SENT} §8- §7Last: §f{TIMESTAMP_GIFT_SENT}");
			display.add("");
			display.add("§8\u2022 §7Songs Progress: &e{SONG_UNLOCKED}&6/&e{SONG_MAX} &e{SONG_UNLOCKED_PERCENT}&6%");
			display.add("§8\u2022 §7Themes Progress: &e{THEME_UNLOCKED}&6/&e{THEME_MAX} &e{THEME_UNLOCKED_PERCENT}&6%");
		} else {
			display.add(MessageUtils.formatCenter(Lang.DATA_SYNCING.get()));
		}
		display.add("");
		display.add(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
		// Placeholders are resolved per line at send time, so tokens such as {BOXES_AVAILABLE} are
		// only filled here, not when the lines are built.
		for (String m : display) {
			s.sendMessage(GeneralPlaceholders.translate(uuid, m));
		}
		return false;
	}

}
