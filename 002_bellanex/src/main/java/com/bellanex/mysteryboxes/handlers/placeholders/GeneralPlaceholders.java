/*
 * Resolves the plugin's general placeholder tokens in text shown to players. Every translate
 * overload funnels into the list form, which looks up the player and their PlayerData once. Each
 * line then passes through the separator, the global box count, the player name, PlaceholderAPI
 * and the per-topic parsers, and finally colour translation. Each parse method takes the current
 * string and returns a replaced copy, so the call order decides what text later steps see. Tokens
 * with no data behind them are left as written or, for history and timestamps, shown as ???.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.formatting.HexColor;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

import utils.PlayerUtils;

public class GeneralPlaceholders {

    private GeneralPlaceholders() {}

    /**
     * Wraps the string in a one-element list and unwraps the result; a null string returns null
     * without looking up the player.
     */
    public static String translate(Object object, Box box, Loot loot, String string) {
        if (string == null) return null;

        List<String> strings = translate(object, box, loot, Collections.singletonList(string));
        return strings.isEmpty() ? null : strings.get(0);
    }

    /**
     * Returns a list the same size as the input, with null entries kept as null; an empty or null
     * list gives an empty list.
     */
    public static List<String> translate(Object object, Box box, Loot loot, List<String> list) {
        if (list == null || list.isEmpty()) return Collections.emptyList();

        // player-specific tokens are only resolved when a player id can be taken from object;
        // {PLAYER} and PlaceholderAPI also need an online Player
        UUID playerId = PlayerUtils.idFromObject(object);
        Player player = PlayerUtils.playerFromObject(object);
        PlayerData data = playerId != null ? PlayerDataManager.getData(playerId) : null;

        List<String> translated = new ArrayList<>(list.size());

        for (String s : list) {
            String s1 = s;
            if (s != null) {
                // The separator is expanded first, so any tokens inside the configured separator
                // text are also resolved by the later steps.
                s1 = parseSeparator(s)
                        .replace("{BOX_TYPES_AVAILABLE}", Plugin.getKFormat().toK(BoxManager.getList().size()));

                if (player != null) {
                    s1 = s1.replace("{PLAYER}", player.getName());
                }

                // Without player data these tokens stay in the text as written; only the
                // separator, box count, player name and colours are handled.
                if (data != null) {
                    // PlaceholderAPI runs before the plugin's own parsers, so its output can
                    // itself contain plugin tokens that are then resolved.
                    if (Depend.PLACEHOLDER_API.isLoaded() && player != null) {
                        s1 = PlaceholderAPI.setPlaceholders(player, s1);
                    }

                    s1 = parseBoxes(data, box, s1);
                    s1 = parseLoots(loot, s1);
                    s1 = parseHistory(data, s1);
                    s1 = parseThemes(data, s1);
                    s1 = parseSongs(data, s1);
                    s1 = UpgradePlaceholders.parseData(playerId, s1);
                    s1 = parsePlayerData(data, s1);
                    s1 = parseStats(data, s1);
                    s1 = parseTimes(data, s1);
                }

                // Colours are translated last, so colour codes coming from config values, names or
                // PlaceholderAPI output are converted too.
                s1 = HexColor.translateColors(s1);
            }

            translated.add(s1);
        }
        return translated;
    }

    public static String translate(Object object, String string) {
        return translate(object, null, null, string);
    }

    public static List<String> translate(Object object, List<String> list) {
        return translate(object, null, null, list);
    }

    public static String translate(Object object, Box box, String string) {
        return translate(object, box, null, string);
    }

    /**
     * Unlike the other list overload, each line goes through the single-string form, so the player
     * and their data are looked up again for every line.
     */
    public static List<String> translate(Object object, Box box, List<String> list) {
        List<String> translated = new ArrayList<>();
        for (String s : list) {
            translated.add(translate(object, box, null, s));
        }
        return translated;
    }

    /**
     * Reads the separator from config only when the token is present; a missing config value falls
     * back to a line of thirty dashes.
     */
    public static String parseSeparator(String string) {
        if (string.contains("{SEPARATOR}")) {
            String separator = ConfigParser.getString(LanguageValue.PLACEHOLDER_SEPARATOR);
            if (separator == null) {
                separator = "------------------------------";
            }
            string = string.replace("{SEPARATOR}", separator);
        }
        return string;
    }

    /**
     * {BOXES_TO_OPEN} is only replaced while the player has an opening in progress; otherwise it
     * stays in the text. Counts are shortened with the plugin's K formatter.
     */
    public static String parsePlayerData(PlayerData data, String string) {
        PlayerOpening playerOpening = data.getPlayerOpening();
        if (playerOpening != null) {
            string = string.replace("{BOXES_TO_OPEN}",
                    Plugin.getKFormat().toK(playerOpening.getBoxesToOpen()));
        }
        return string.replace("{BOXES_AVAILABLE}",
                Plugin.getKFormat().toK(data.getBoxesAvailable()))
                .replace("{GIFTS_AVAILABLE}",
                        Plugin.getKFormat().toK(data.getGiftsAvailable()))
                .replace("{DUST_AVAILABLE}",
                        Plugin.getKFormat().toK(data.getDust()));
    }

    /**
     * Replaces a {BOX_AVAILABLE_<id>} token for every registered box, e.g. {BOX_AVAILABLE_rare}
     * becomes the player's count of the box with id rare. The context-box tokens below are only
     * replaced when a box is given.
     */
    private static String parseBoxes(PlayerData data, Box box, String string) {
        for (Box boxType : BoxManager.getList()) {
            string = string.replace("{BOX_AVAILABLE_" + boxType.getId() + "}",
                    Plugin.getKFormat().toK(data.getBoxes(boxType.getId())));
        }

        if (box == null) {
            return string;
        }

        return string.replace("{BOX_NAME}",
                box.getBoxSettings().name)
                .replace("{BOX_AVAILABLE}",
                        Plugin.getKFormat().toK(data.getBoxes(box.getId())))
                .replace("{CRAFT_DUST_COST}",
                        Plugin.getKFormat().toK(box.getCraftingSettings().dustCost))
                .replace("{GIFT_DUST_REWARD}",
                        Plugin.getKFormat().toK(box.getGiftingSettings().dustReward));
    }

    /**
     * Without a loot, {LOOT_NAME} is left untouched.
     */
    private static String parseLoots(Loot loot, String string) {
        if (loot == null) {
            return string;
        }
        return string.replace("{LOOT_NAME}",
                loot.getLootSettings().name);
    }

    /**
     * The unlocked count over the number of Theme constants gives the percentage and the progress
     * bar; with 3 of 8 unlocked, 3 / 8 * 100 = 37.5, and Math.round gives 38.
     */
    private static String parseThemes(PlayerData data, String string) {
        float currentThemes = data.getThemesUnlocked();
        float maxThemes = Theme.values().length;

        string = string.replace("{THEME_UNLOCKED}",
                String.valueOf(Math.round(currentThemes)))
                .replace("{THEME_MAX}",
                        String.valueOf(Math.round(maxThemes)))
                .replace("{THEME_UNLOCKED_PERCENT}",
                        String.valueOf(Math.round((currentThemes / maxThemes) * 100)))
                .replace("{THEME_UNLOCKED_BAR}",
                        Plugin.getProgressBar().parse(currentThemes, maxThemes));

        // A chosen theme that ThemeManager has no data for shows as ???.
        ThemeData chosenTheme = ThemeManager.getData(data.getChosenTheme());
        return string.replace("{THEME_CHOSEN_NAME}", chosenTheme != null ?
                chosenTheme.getGeneralSettings().name
                : "???");
    }

    /**
     * The maximum is the number of loaded songs; with none loaded and none unlocked, 0 / 0 is NaN,
     * and Math.round turns the percentage into 0.
     */
    private static String parseSongs(PlayerData data, String string) {
        float maxSong = SongManager.getList().size();
        float currentSong = data.getSongsUnlocked();

        string = string.replace("{SONG_UNLOCKED}",
                String.valueOf(Math.round(currentSong)))
                .replace("{SONG_MAX}",
                        String.valueOf(Math.round(maxSong)))
                .replace("{SONG_UNLOCKED_PERCENT}",
                        String.valueOf(Math.round((currentSong / maxSong) * 100)))
                .replace("{SONG_UNLOCKED_BAR}",
                        Plugin.getProgressBar().parse(currentSong, maxSong));

        // An unknown chosen song id shows as ???.
        SongData chosenSong = SongManager.getData(data.getChosenSongId());
        return string.replace("{SONG_CHOSEN_NAME}", chosenSong != null ?
                chosenSong.getGeneralSettings().name
                : "???");
    }

    /**
     * Resolves {HISTORY_n_LOOT} and {HISTORY_n_DATE}, where n counts from 1; an n of 0 or past the
     * end of the history becomes ???.
     */
    private static String parseHistory(PlayerData data, String string) {
        Date currentDate = new Date();
        List<HistoryData> historyList = new ArrayList<>(data.getHistoryList());

        // newest entries first, so index 1 is the most recent loot
        Collections.reverse(historyList);

        final String lootRegex = "\\{HISTORY_(\\d+)_LOOT}";
        final String dateRegex = "\\{HISTORY_(\\d+)_DATE}";
        Pattern lootPattern = Pattern.compile(lootRegex);
        Pattern datePattern = Pattern.compile(dateRegex);
        Matcher matcher;

        String parsed = string;

        // Each pass rescans the current string, finding loot tokens before date tokens because of
        // the short-circuit ||, and replaceAll swaps every copy of the found token at once.
        // matcher holds whichever pattern last matched, which the identity checks below rely on.
        while ((matcher = lootPattern.matcher(parsed)).find() || (matcher = datePattern.matcher(parsed)).find()) {
            int index = Integer.parseInt(matcher.group(1));

            if (index < 1 || index > historyList.size()) {
                // Pattern.quote makes the braces in the token literal for replaceAll.
                parsed = parsed.replaceAll(Pattern.quote(matcher.group()), "???");
                continue;
            }

            HistoryData historyData = historyList.get(index - 1);

            if (matcher.pattern() == lootPattern) {
                String lootName = historyData.getLootName() != null ? historyData.getLootName() : "???";
                // quoteReplacement keeps $ or backslashes in a loot name from being read as group
                // references.
                parsed = parsed.replaceAll(Pattern.quote(matcher.group()), Matcher.quoteReplacement(lootName));
            }

            if (matcher.pattern() == datePattern) {
                Date date = new Date(historyData.getAcquireTime());
                // The age in whole seconds is turned into text by the ago converter; e.g. an entry
                // acquired 125,400 ms ago gives 125.
                long difference = currentDate.getTime() - date.getTime();
                long seconds = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS);
                String formatted = Plugin.getAgoConverter().formatAgo(seconds);
                String agoTranslated = Plugin.getAgoConverter().translateTime(formatted, seconds);
                parsed = parsed.replaceAll(Pattern.quote(matcher.group()), Matcher.quoteReplacement(agoTranslated));
            }
        }
        return parsed;
    }

    /**
     * Builds one token per StatisticType from its upper-cased constant name and fills in the
     * player's K-formatted value.
     */
    private static String parseStats(PlayerData data, String string) {
        for (StatisticType statisticType : StatisticType.values()) {
            string = string.replace("{STATISTIC_" + statisticType.name().toUpperCase() + "}",
                    Plugin.getKFormat().toK(data.getStatistics().get(statisticType)));
        }
        return string;
    }

    /**
     * Builds one {TIMESTAMP_<NAME>} token per TimestampType. A stored value of 0 or less counts as
     * unset and shows as ???; otherwise the epoch millis are formatted with the ago converter's
     * DateFormat.
     */
    private static String parseTimes(PlayerData data, String string) {
        DateFormat dateFormat = Plugin.getAgoConverter().getDateFormat();
        for (TimestampType timestampType : TimestampType.values()) {
            String value = "???";
            String timestamp = "{TIMESTAMP_" + timestampType.name().toUpperCase() + "}";
            long actualValue = data.getTimestamps().get(timestampType);
            if (actualValue > 0) {
                Date date = new Date(actualValue);
                value = dateFormat.format(date);
            }
            string = string.replace(timestamp, value);
        }
        return string;
    }

}
