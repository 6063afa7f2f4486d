/*
 * Answers PlaceholderAPI lookups for this plugin by testing the identifier in a fixed order and
 * returning on the first match. The order is the player's total boxes, each box's count, the
 * number of box types, gifts, dust, statistics and then timestamps. Counts go through the shared
 * KFormatter from Plugin, so Plugin.register must already have built it. An identifier that
 * matches nothing yields null.
 */
package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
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

    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI joins this identifier to each request, so placeholders read as the plugin
        // name followed by an underscore and the identifier handled below.
        return Main.getPlugin().getName();
    }

    @Override
    public @NotNull String getAuthor() {
        return Main.getPlugin().getDescription().getAuthors().get(0);
    }

    @Override
    public @NotNull String getVersion() {
        return Main.getPlugin().getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI itself reloads.
        return true;
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String identifier) {

        if (identifier.equalsIgnoreCase("boxes_available")) {
            PlayerData data = PlayerDataManager.getData(player);
            return Plugin.getKFormat().toK(data.getBoxesAvailable());
        }

        // For each box an exact id such as box_available_gold is built and compared without regard
        // to case, so a box with id gold answers box_available_gold with that player's count.
        for (Box box : BoxManager.getList()) {
            PlayerData data = PlayerDataManager.getData(player);
            String id = "box_available_" + box.getId();
            if (identifier.equalsIgnoreCase(id)) return Plugin.getKFormat().toK(data.getBoxes(box.getId()));
        }

        // Independent of the player; it counts every box BoxManager holds.
        if (identifier.equalsIgnoreCase("box_types_available")) return Plugin.getKFormat().toK(BoxManager.getList().size());

        if (identifier.equalsIgnoreCase("gifts_available")) {
            PlayerData data = PlayerDataManager.getData(player);
            return Plugin.getKFormat().toK(data.getGiftsAvailable());
        }

        if (identifier.equalsIgnoreCase("dust_available")) {
            PlayerData data = PlayerDataManager.getData(player);
            return Plugin.getKFormat().toK(data.getDust());
        }

        // This is a substring test, so any identifier containing statistic ends here and returns
        // null if no type name is found. The loop keeps the last matching type in enum order, and
        // contains is case sensitive, so the type name must appear exactly as declared.
        if (identifier.contains("statistic")) {
            PlayerData data = PlayerDataManager.getData(player);
            StatisticType statisticType = null;
            for (StatisticType type : StatisticType.values()) {
                if (identifier.contains(type.name())) statisticType = type;
            }
            if (statisticType == null) return null;
            return String.valueOf(data.getStatistics().get(statisticType));
        }

        if (identifier.contains("timestamp")) {
            PlayerData data = PlayerDataManager.getData(player);
            String format = ConfigParser.getString(ConfigValue.TIME_FORMAT);
            // A quoted literal is printed as text by SimpleDateFormat, so with no configured
            // format every date renders as the word NULL.
            if (format == null) format = "'NULL'";
            String timeZone = ConfigParser.getString(ConfigValue.TIME_ZONE);

            DateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

            // The same last-match, case-sensitive name search as for statistics, this time over
            // TimestampType.
            TimestampType timestampType = null;
            for (TimestampType type : TimestampType.values()) {
                if (identifier.contains(type.name())) timestampType = type;
            }
            if (timestampType == null) return null;

            String returnValue = "NULL";

            long time = data.getTimestamps().get(timestampType);

            // Values of zero or below count as unset and give "NULL". Anything larger is read as
            // epoch milliseconds and formatted in the configured time zone.
            if (time > 0) {
                Date date = new Date(time);
                returnValue = dateFormat.format(date);
            }

            return returnValue;
        }

        return null;
    }
}
