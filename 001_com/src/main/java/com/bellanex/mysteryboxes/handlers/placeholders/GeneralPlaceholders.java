/*
 * Expands the plugin's shared text placeholders for a player in menu lines and messages. The
 * central translate takes a Player or UUID, an optional box and an optional loot, and runs a fixed
 * pipeline: PlaceholderAPI, centering, colour codes and the global box count, then player values,
 * history, themes, songs, upgrades, statistics and timestamps. Without player data only the
 * player-independent stages run. The other overloads pass null for the box and loot, or map the
 * string version over each lore line.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.handlers.converters.AgoConverter;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.loots.HistoryData;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libraries.iridium.IridiumColorAPI;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import utils.MessageUtils;

public class GeneralPlaceholders {
	
	private GeneralPlaceholders() {}
	
	/**
	 * Builds a new list of the same length, translating each line on its own.
	 */
	public static List<String> translate(Object object, Box box, Loot loot, List<String> lore) {
		List<String> list = new ArrayList<>();
		
		for(String line : lore) {
			list.add(translate(object, box, loot, line));
		}
		
		return list;
	}
	
	public static String translate(Object object, Box box, Loot loot, String string) {
		// A null input comes back as null before any lookup.
		if(string == null) {return string;}
		UUID playerId = null;
		// Only a UUID or a Player yields a player id. Any other object, null included, leaves it
		// null and limits the result to the player-independent replacements.
		if(object instanceof UUID) {
			playerId = (UUID) object;
		}
		if(object instanceof Player) {
			Player player = (Player) object;
			playerId = player.getUniqueId();
		}
		
		DateFormat format = AgoConverter.getFormat();
		PlayerData data = playerId != null ? PlayerDataManager.getData(playerId) : null;
		
		// External placeholders are expanded first, so their output also goes through centering
		// and colour translation. This runs only for a player with loaded data while
		// PlaceholderAPI is loaded.
		if(data != null && Depend.PLACEHOLDER_API.isLoaded()) {
			string = PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(playerId), string);
		}
		
		if(string.contains("%center%")) {
			// The %center% marker is removed and the rest of the line is centred.
			string = MessageUtils.formatCenter(string.replace("%center%", ""));
		}

		// Ampersand colour codes are converted before Iridium processing. The box type count is
		// filled here because it needs no player.
		String string2 = IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', string)).replace("{BOX_TYPES_AVAILABLE}", Plugin.getNumFormat().toK(BoxManager.getList().size()));
				
		if(data == null) {
			return string2;
		}
		
		OpeningData openingData = data.getOpeningData();
		data.getGiftingData();
		
		string2 = string2.replace("{PLAYER}", data.getPlayerName());
		string2 = string2.replace("{BOXES_TO_OPEN}", Plugin.getNumFormat().toK(openingData.getBoxesToOpen()));
		
		string2 = string2.replace("{BOXES_AVAILABLE}", Plugin.getNumFormat().toK(data.getBoxesAvailable()));
		string2 = string2.replace("{GIFTS_AVAILABLE}", Plugin.getNumFormat().toK(data.getGiftsAvailable()));
		string2 = string2.replace("{DUST_AVAILABLE}", Plugin.getNumFormat().toK(data.getDust()));
		
		for(Box all : BoxManager.getList()) {
			// Each configured box gets its own token: a box whose getId() is x fills
			// {BOX_AVAILABLE_x} with that player's count of that box.
			string2 = string2.replace("{BOX_AVAILABLE_" + all.getId() + "}", Plugin.getNumFormat().toK(data.getBoxes(all)));
		}
		
		// Without a box, the box tokens stay in the text as they are. The loot name works the same
		// way when no loot is given.
		if(box != null) {
			string2 = string2.replace("{BOX_NAME}", box.getBoxSettings().name);
			string2 = string2.replace("{BOX_AVAILABLE}", Plugin.getNumFormat().toK(data.getBoxes(box)));
			
			string2 = string2.replace("{CRAFT_DUST_COST}", Plugin.getNumFormat().toK(box.getCraftingSettings().dustCost));
			
			string2 = string2.replace("{GIFT_DUST_REWARD}", Plugin.getNumFormat().toK(box.getGiftingSettings().dustReward));
		}
		
		if(loot != null) {
			string2 = string2.replace("{LOOT_NAME}", loot.getLootSettings().name);
		}

		string2 = parseHistory(data, string2);
		
		string2 = parseThemes(data, string2);
		
		string2 = parseSongs(data, string2);
		
		// Upgrade tokens are handed to UpgradePlaceholders with the same player id.
		string2 = UpgradePlaceholders.translate(playerId, string2);
		
		for(Statistic statistic : Statistic.values()) {
			// Tokens take the enum constant name in upper case, for example {STATISTIC_<NAME>}.
			string2 = string2.replace("{STATISTIC_" + statistic.name().toUpperCase() + "}", Plugin.getNumFormat().toK(data.getStatistic(statistic)));
		}
		
		for(Timestamp timestamp : Timestamp.values()) {
			String unknown = "???";
			String string3 = "{TIMESTAMP_" + timestamp.name().toUpperCase() + "}";
			long time = data.getTimestamp(timestamp);
			
			// A timestamp of zero or less counts as never recorded and shows as ???. Any other
			// value goes through the shared date format.
			if(time > 0) {
				unknown = format.format(new Date(time));
			}
			
			string2 = string2.replace(string3, unknown);
		}
		
		return string2;
	}

	public static String translate(Object object, String string) {
		return GeneralPlaceholders.translate(object, null, null, string);
	}
	
	public static List<String> translate(Object object, List<String> lore) {
		return GeneralPlaceholders.translate(object, null, null, lore);
	}
	
	public static String translate(Object object, Box box, String string) {
		return GeneralPlaceholders.translate(object, box, null, string);
	}
	
	public static List<String> translate(Object object, Box box, List<String> lore) {
		List<String> list = new ArrayList<>();
		
		for(String line : lore) {
			list.add(translate(object, box, null, line));
		}
		
		return list;
	}
	
	/**
	 * Counts are held as floats so the ratio is not integer division: 3 of 8 themes gives 37.5,
	 * which rounds to 38.
	 */
	private static String parseThemes(PlayerData data, String string) {
		float d1 = data.getThemesUnlocked().size();
		float d2 = Theme.values().length;
		float percent = (d1 / d2) * 100;
		string = string.replace("{THEME_UNLOCKED}", String.valueOf(Math.round(d1)));
		string = string.replace("{THEME_MAX}", String.valueOf(Math.round(d2)));
		string = string.replace("{THEME_UNLOCKED_PERCENT}", String.valueOf(Math.round(percent)));
		// The progress bar gets the unlocked count and the total.
		string = string.replace("{THEME_UNLOCKED_BAR}", Plugin.getProgressBar().parse(d1, d2));
		
		ThemeData themeData = ThemeManager.getData(data.getChosenTheme());
		// Shows ??? when the chosen theme has no ThemeData.
		string = string.replace("{THEME_CHOSEN_NAME}", themeData != null ? themeData.getGeneralSettings().name : "???");
		
		return string;
	}

	private static String parseSongs(PlayerData data, String string) {
		// Here d1 is the total song count and d2 the unlocked count, the reverse of parseThemes.
		// With no songs and none unlocked, 0/0 is NaN, and Math.round turns that into 0.
		float d1 = SongManager.getList().size();
		float d2 = data.getSongsUnlocked().size();
		float percent = (d2 / d1) * 100;
		string = string.replace("{SONG_UNLOCKED}", String.valueOf(Math.round(d2)));
		string = string.replace("{SONG_MAX}", String.valueOf(Math.round(d1)));
		string = string.replace("{SONG_UNLOCKED_PERCENT}", String.valueOf(Math.round(percent)));
		string = string.replace("{SONG_UNLOCKED_BAR}", Plugin.getProgressBar().parse(d2, d1));
		
		SongData songData = SongManager.getData(data.getChosenSongId());
		// Shows ??? when the chosen song id has no SongData.
		string = string.replace("{SONG_CHOSEN_NAME}", songData != null ? songData.getGeneralSettings().name : "???");
		
		return string;
	}
	
	/**
	 * Resolves {HISTORY_n_LOOT} and {HISTORY_n_DATE}, with n counting from 1 over the reversed
	 * history list. With entries [a, b, c], HISTORY_1 is c and HISTORY_3 is a.
	 */
	private static String parseHistory(PlayerData data, String string) {
		Date date = new Date();
		List<HistoryData> list = new ArrayList<>(data.getHistoryList());
		Collections.reverse(list);

        String regex = "\\{HISTORY_(\\d+)_LOOT\\}";
        String regex2 = "\\{HISTORY_(\\d+)_DATE\\}";
        Pattern pattern = Pattern.compile(regex);
        Pattern pattern2 = Pattern.compile(regex2);
        Matcher matcher;

        // Each pass finds the first remaining token, loot tokens before date tokens, and replaces
        // every copy of that exact token. The loop ends once no token of either kind is left.
        while((matcher = pattern.matcher(string)).find() || (matcher = pattern2.matcher(string)).find()) {
            int id = Integer.parseInt(matcher.group(1));

            // An n of 0 or past the list size, such as HISTORY_5 with three entries, becomes ???.
            if (id < 1 || id > list.size()) {
            	string = string.replaceAll(Pattern.quote(matcher.group()), "???");
            	continue;
            }
            
            HistoryData historyData = list.get(id - 1);
            
            if(matcher.pattern() == pattern) {
            	String lootName = historyData.getLootName() != null ? historyData.getLootName() : "???";
            	// The loot name is quoted so dollar signs or backslashes in it are inserted as
            	// plain text.
            	string = string.replaceAll(Pattern.quote(matcher.group()), Matcher.quoteReplacement(lootName));
            }
            if(matcher.pattern() == pattern2) {
            	Date acquireDate = new Date(historyData.getAcquireTime());
        		long countdownLong = date.getTime() - acquireDate.getTime();
        		// Elapsed whole seconds since the entry was acquired; the conversion truncates, so
        		// 90,500 ms becomes 90.
        		long elapsedTime = TimeUnit.SECONDS.convert(countdownLong, TimeUnit.MILLISECONDS);
            	String agoDate = AgoConverter.translateTime(AgoConverter.formatAgo(elapsedTime), elapsedTime);
            	string = string.replaceAll(Pattern.quote(matcher.group()), agoDate);
            }
        }
        
        return string;
	}
}
