/*
 * Expands placeholder tokens in configurable text for one player, optionally with a box and a loot
 * in context. The core translate(UUID, Box, Loot, String) runs PlaceholderAPI when it is
 * available, then colour codes. It then replaces the plugin's own brace tokens from player data,
 * box, loot, opening history, themes, songs, statistics and timestamps, and hands upgrade tokens
 * to UpgradePlaceholders. Every other overload funnels into it: Player forms through getUniqueId,
 * and List forms by translating each line in order into a new list.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.core.misc.TimeHandler;
import com.bellanex.mysteryboxes.libraries.iridium.IridiumColorAPI;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class GeneralPlaceholders {

    /**
     * A null input comes back as null. With a null uuid, or no data found for it, only colour
     * translation happens and every brace token stays in place. Box and loot tokens are skipped
     * when those arguments are null.
     */
    public static String translate(final UUID uuid, final Box box, final Loot loot, final String input) {
        if (input == null) {
            return input;
        }
        final DateFormat dateFormat = TimeHandler.getDateFormat();
        PlayerData data = null;
        if (uuid != null) {
            data = PlayerDataManager.getData(uuid);
        }
        // Placeholderapi placeholders
        String newInput = input;
        // PlaceholderAPI runs first, so anything it leaves or produces still passes through the
        // colour and brace steps below.
        if (data != null && Depend.PLACEHOLDER_API.isLoaded()) {
            newInput = PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(uuid), newInput);
        }
        // Translate
        newInput = ChatColor.translateAlternateColorCodes('&', newInput);
        // Colours are translated before the plugin's own tokens are replaced, so values inserted
        // later, such as player or loot names, do not go through this colour step.
        newInput = IridiumColorAPI.process(newInput);

        if (data == null) {
            return newInput;
        }

        // General
        newInput = newInput.replace("{PLAYER}", data.getPlayerName());
        newInput = newInput.replace("{BOXES_AVAILABLE}", String.valueOf(data.getBoxesAvailable()));
        newInput = newInput.replace("{BOXES_TO_OPEN}", String.valueOf(data.getBoxesToOpen()));
        newInput = newInput.replace("{DUST_AVAILABLE}", String.valueOf(data.getDust()));
        newInput = newInput.replace("{GIFTS_AVAILABLE}",String.valueOf(data.getGiftsAvailable()));

        // Box
        if (box != null) {
            newInput = newInput.replace("{BOX_NAME}", box.getBoxSettings().name);
            newInput = newInput.replace("{BOX_AVAILABLE}", String.valueOf(data.getBoxes(box)));
            newInput = newInput.replace("{CRAFT_DUST_COST}", String.valueOf(box.getCraftingSettings().dustCost));
            newInput = newInput.replace("{GIFT_DUST_REWARD}", String.valueOf(box.getGiftingSettings().dustReward));
        }

        // Loot
        if (loot != null) {
            newInput = newInput.replace("{LOOT_NAME}", loot.getLootSettings().name);
            final int dustBase = loot.getDuplicateSettings().dustDuplicate;
            final DustCollectorUpgrade dustCollectorUpgrade = new DustCollectorUpgrade();
            // Duplicate dust adds the player's collector bonus percent using integer division.
            // Base 50 with bonus 25 gives 50 + 1250 / 100 = 62, and the fraction is dropped.
            newInput = newInput.replace("{DUST_DUPLICATE}", String.valueOf(dustBase + (dustBase * dustCollectorUpgrade.getBonus(uuid) / 100)));
        }

        // Opening History
        final List<OpeningHistory> openingHistories = new ArrayList<>(data.getOpeningHistories());
        // The copy is reversed so that slot 1 reads the last entry of the stored history list,
        // slot 2 the one before it, up to slot 5.
        Collections.reverse(openingHistories);
        for (int i = 1; i <= 5; i++) {
            final String s1 = "{OPENING_HISTORY_RECENT_[" + i + "]_LOOT}";
            final String s2 = "{OPENING_HISTORY_RECENT_[" + i + "]_DATE}";
            // A slot is filled only when both its loot token and its date token appear in the
            // text; a lone token of either kind stays untouched.
            if (newInput.contains(s1) && newInput.contains(s2)) {
                // Slots beyond the available history show ??? as the loot and an empty date.
                if (i > openingHistories.size()) {
                    newInput = newInput.replace(s1, "???").replace(s2, "");
                    continue;
                }
                final OpeningHistory openingHistory = openingHistories.get(i - 1);
                final Date now = new Date();
                final Date aquired = new Date(openingHistory.getAcquireTime());
                final String lootName = openingHistory.getLootName() != null ? openingHistory.getLootName() : "???";
                // Elapsed milliseconds are truncated to whole seconds, so 90500 ms becomes 90.
                // That value picks the ago format and fills it.
                final long seconds = TimeUnit.SECONDS.convert(now.getTime() - aquired.getTime(), TimeUnit.MILLISECONDS);
                final String agoTimeFormat = TimeHandler.getAgoTimeFormat(seconds);
                newInput = newInput.replace(s1, lootName).replace(s2, TimeHandler.translateTime(agoTimeFormat, seconds));
            }
        }

        // Theme info
        float maxThemes = Theme.ThemeType.values().length;
        // Counts are floats so the percentage avoids integer truncation: 3 of 8 gives 37.5,
        // rounded to 38. The theme maximum is the number of ThemeType constants.
        float unlockedThemes = data.getThemesUnlocked().size();
        newInput = newInput.replace("{THEME_UNLOCKED}", String.valueOf(Math.round(unlockedThemes)));
        newInput = newInput.replace("{THEME_MAX}", String.valueOf(Math.round(maxThemes)));
        newInput = newInput.replace("{THEME_UNLOCKED_PERCENT}", String.valueOf(Math.round(unlockedThemes / maxThemes * 100F)));
        // A chosen theme id with no matching theme shows ??? as the name.
        final Theme chosenTheme = ThemeManager.getTheme(data.getChosenTheme());
        newInput = newInput.replace("{THEME_CHOSEN_NAME}", chosenTheme != null ? chosenTheme.getGeneralSettings().name : "???");

        // Song info
        float maxSongs = SongManager.getSongList().size();
        // The song maximum is the size of the loaded song list. If that list is empty, 0 / 0 is
        // NaN, which Math.round turns into 0.
        float unlockedSongs = data.getSongsUnlocked().size();
        newInput = newInput.replace("{SONG_UNLOCKED}", String.valueOf(Math.round(unlockedSongs)));
        newInput = newInput.replace("{SONG_MAX}", String.valueOf(Math.round(maxSongs)));
        newInput = newInput.replace("{SONG_UNLOCKED_PERCENT}", String.valueOf(Math.round(unlockedSongs / maxSongs * 100F)));
        final Song chosenSong = SongManager.getSong(data.getChosenSongId());
        newInput = newInput.replace("{SONG_CHOSEN_NAME}", chosenSong != null ? chosenSong.getGeneralSettings().name : "???");

        // Upgrade info
        newInput = UpgradePlaceholders.translate(uuid, newInput);

        //Statistics
        for (final PlayerData.Statistic statistic : PlayerData.Statistic.values()) {
            // Each statistic token is built from its enum constant's name, so a constant named X
            // is read by {STATISTIC_X}, and every constant gets a token.
            newInput = newInput.replace("{STATISTIC_"+statistic.name().toUpperCase()+"}", String.valueOf(data.getStatistic(statistic)));
        }
        // Timestamps
        for (final PlayerData.Timestamp timestamp : PlayerData.Timestamp.values()) {
            final String s = "{TIMESTAMP_"+timestamp.name().toUpperCase()+"}";
            String date = "???";
            final long value = data.getTimestamp(timestamp);
            // Zero or negative timestamps count as unset and show ???. Others are formatted with
            // the date format fetched at the start of the call.
            if (value > 0) {
                date = dateFormat.format(new Date(value));
            }
            newInput = newInput.replace(s, date);
        }

        return newInput;
    }

    /**
     * Player overloads use the player's UUID, so they share the core path and its null-data
     * behaviour.
     */
    public static String translate(final Player p, final String input) {
        return translate(p.getUniqueId(), null, null, input);
    }

    /**
     * This resolves to the four-argument Player list overload, which translates each line
     * separately and returns a new list in the same order.
     */
    public static List<String> translate(final Player p, final List<String> input) {
        return translate(p, null, null, input);
    }

    public static String translate(final Player p, final Box box, final String input) {
        return translate(p.getUniqueId(), box, null, input);
    }

    public static List<String> translate(final Player p, final Box box, final List<String> input) {
        final List<String> output = new ArrayList<>();
        for (final String str : input) {
            output.add(translate(p.getUniqueId(), box, null, str));
        }
        return output;
    }

    public static String translate(final Player p, final Loot loot, final String input) {
        return translate(p.getUniqueId(), null, loot, input);
    }

    public static List<String> translate(final Player p, final Loot loot, final List<String> input) {
        return translate(p, null, loot, input);
    }

    public static String translate(final Player p, final Box box, final Loot loot, final String input) {
        return translate(p.getUniqueId(), box, loot, input);
    }

    public static List<String> translate(final Player p, final Box box, final Loot loot, final List<String> input) {
        final List<String> output = new ArrayList<>();
        for (final String str : input) {
            output.add(translate(p.getUniqueId(), box, loot, str));
        }
        return output;
    }

    public static String translate(final UUID uuid, final String input) {
        return translate(uuid, null, null, input);
    }

    public static List<String> translate(final UUID uuid, final List<String> input) {
        return translate(uuid, null, null, input);
    }

    public static String translate(final UUID uuid, final Box box, final String input) {
        return translate(uuid, box, null, input);
    }

    public static List<String> translate(final UUID uuid, final Box box, final List<String> input) {
        final List<String> output = new ArrayList<>();
        for (final String str : input) {
            output.add(translate(uuid, box, null, str));
        }
        return output;
    }

    public static String translate(final UUID uuid, final Loot loot, final String input) {
        return translate(uuid, null, loot, input);
    }

    public static List<String> translate(final UUID uuid, final Loot loot, final List<String> input) {
        return translate(uuid, null, loot, input);
    }

    public static List<String> translate(final UUID uuid, final Box box, final Loot loot, final List<String> input) {
        final List<String> output = new ArrayList<>();
        for (final String str : input) {
            output.add(translate(uuid, box, loot, str));
        }
        return output;
    }

}
