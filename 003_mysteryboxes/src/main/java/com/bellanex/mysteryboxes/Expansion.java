/*
 * Supplies PlaceholderAPI with per-player values from PlayerDataManager: box, gift and dust
 * counts, named statistics and formatted timestamps. Identifier, author and version come from the
 * running plugin's description, and persist keeps the expansion registered across PlaceholderAPI
 * reloads. Requests are matched in a fixed order, exact names first and then substring tests, and
 * anything unmatched returns null so the placeholder stays unresolved.
 */
package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Expansion extends PlaceholderExpansion {

	@Override @NotNull
	public String getIdentifier() {
		return Main.getPlugin().getName();
	}

	@Override @NotNull
	public String getAuthor() {
		// Takes the first listed author, so the plugin description must list at least one or
		// get(0) throws.
		return Main.getPlugin().getDescription().getAuthors().get(0);
	}

	@Override @NotNull
	public String getVersion() {
		return Main.getPlugin().getDescription().getVersion();
	}

	@Override
	public boolean persist() {
		return true;
	}

	@Override @Nullable
	public String onPlaceholderRequest(Player player, @NotNull String placeHolder) {

		if(placeHolder.equalsIgnoreCase("boxes_available")) {
			return String.valueOf(PlayerDataManager.getData(player).getBoxesAvailable());
		}

		if(placeHolder.equalsIgnoreCase("gifts_available")) {
			return String.valueOf(PlayerDataManager.getData(player).getGiftsAvailable());
		}

		if(placeHolder.equalsIgnoreCase("dust_available")) {
			return String.valueOf(PlayerDataManager.getData(player).getDust());
		}

		// Checked before the timestamp branch, so a placeholder containing both words is treated
		// as a statistic. Unlike the three exact names above, this test and the enum-name tests
		// below are case-sensitive.
		if(placeHolder.contains("statistic")) {
			PlayerData playerData = PlayerDataManager.getData(player);
			PlayerData.Statistic statistic = null;

			// Every constant is tested and a later match overwrites an earlier one, so when
			// several enum names occur in the placeholder the one declared last wins.
			for(PlayerData.Statistic s : PlayerData.Statistic.values()) {
				if(placeHolder.contains(s.name()))
					statistic = s;
			}

			if(statistic == null)
				return null;

			return String.valueOf(playerData.getStatistic(statistic));
		}

		if(placeHolder.contains("timestamp")) {
			PlayerData playerData = PlayerDataManager.getData(player);

			// Format and zone are re-read from config on each request, falling back to a day-first
			// pattern and UTC when unset.
			String timeFormat = ConfigParser.getString(ConfigValue.TIME_FORMAT);
			if(timeFormat == null)
				timeFormat = "dd/MM/yyyy HH:mm:ss";

			String timeZoneId = ConfigParser.getString(ConfigValue.TIME_ZONE);
			if(timeZoneId == null)
				timeZoneId = "UTC";

			DateFormat dateFormat = new SimpleDateFormat(timeFormat);
			// TimeZone.getTimeZone returns GMT for an unrecognised id instead of failing.
			dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));

			PlayerData.Timestamp timestamp = null;

			for(PlayerData.Timestamp t : PlayerData.Timestamp.values()) {
				if(placeHolder.contains(t.name()))
					timestamp = t;
			}

			if(timestamp == null)
				return null;

			String s = "???";
			long value = playerData.getTimestamp(timestamp);

			// A stored value of zero or less means no time was recorded and renders as "???";
			// anything else is read as epoch milliseconds.
			if(value > 0)
				s = dateFormat.format(new Date(value));
			return s;
		}

		return null;
	}

}
