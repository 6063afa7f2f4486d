/*
 * Reads and writes single values in a player's per-type YAML files, with typed wrappers for box
 * counts, gift packs, statistics, timestamps and loot history. All access goes through read and
 * write, which get the file from PlayerDataType.getFile, treat a missing file as no value and log
 * errors instead of throwing. Each write saves its file at once. Counts and statistics are raised
 * to zero on write and read back as zero when absent.
 */
package com.bellanex.mysteryboxes.playerdata.sync;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class FileDataHandler
{
    private static Object read(UUID playerId, PlayerDataType type, String path)
    {
        try
        {
            FileConfiguration file = type.getFile(playerId);

            if (file == null) { return null; }

            return file.get(path);
        }
        catch (Exception e)
        {
            Plugin.getLogger().log(Level.WARNING, "F-DATA: Failed to read data from the file.", e);
        }

        return null;
    }

    private static void write(UUID playerId, PlayerDataType type, String path, Object value)
    {
        try
        {
            FileConfiguration file = type.getFile(playerId);

            if (file == null) { return; }

            file.set(path, value);

            // Saves the whole file after each single value, so a full player save rewrites a file
            // once per value.
            type.saveFile(playerId);
        }
        catch (Exception e)
        {
            Plugin.getLogger().log(Level.WARNING, "F-DATA: Failed to write data to the file.", e);
        }
    }

    public static Object getObject(UUID playerId, PlayerDataType type, String path)
    {
        return read(playerId, type, path);
    }

    public static void setObject(UUID playerId, PlayerDataType type, String path, Object obj)
    {
        // Null ids, types or paths are ignored. A null obj is passed on, and Bukkit's set removes
        // the path when given null.
        if (playerId == null || type == null || path == null) { return; }

        write(playerId, type, path, obj);
    }

    public static int getBoxes(UUID playerId, Box box)
    {
        Object obj = read(playerId, PlayerDataType.BOXES, box.getId());

        if (obj == null) { return 0; }

        // The stored value must be an Integer; the cast throws for any other type, and read does
        // not catch it.
        return ((int) obj);
    }

    public static void setBoxes(UUID playerId, Box box, int boxes)
    {
        if (boxes < 0) { boxes = 0; }

        write(playerId, PlayerDataType.BOXES, box.getId(), boxes);
    }

    public static int getGiftPacks(UUID playerId, Box box)
    {
        Object obj = read(playerId, PlayerDataType.GIFTS, box.getId());

        if (obj == null) { return 0; }

        return ((int) obj);
    }

    public static void setGiftPacks(UUID playerId, Box box, int giftPacks)
    {
        if (giftPacks < 0) { giftPacks = 0; }

        write(playerId, PlayerDataType.GIFTS, box.getId(), giftPacks);
    }

    public static long getStatistic(UUID playerId, StatisticType type)
    {
        Object obj = read(playerId, PlayerDataType.STATS, type.name());

        if (obj == null) { return 0; }

        // Parsing the string form accepts an Integer or a Long from YAML; for example a stored 5
        // becomes 5L. Text that is not a number throws NumberFormatException out of this method.
        return Long.parseLong(String.valueOf(obj));
    }

    public static void setStatistic(UUID playerId, StatisticType type, long stat)
    {
        if (stat < 0) { stat = 0; }

        write(playerId, PlayerDataType.STATS, type.name(), stat);
    }

    public static long getTimestamp(UUID playerId, TimestampType type)
    {
        Object obj = read(playerId, PlayerDataType.TIMES, type.name());

        if (obj == null) { return 0; }

        return Long.parseLong(String.valueOf(obj));
    }

    public static void setTimestamp(UUID playerId, TimestampType type, long timestamp)
    {
        // Unlike statistics, timestamps are not raised to zero.
        write(playerId, PlayerDataType.TIMES, type.name(), timestamp);
    }

    public static void readHistory(PlayerData data)
    {
        FileConfiguration file = PlayerDataType.LOOT_HISTORY.getFile(data.getPlayerId());

        if (file == null) { return; }

        // Top-level keys are history ids and values have the form "acquireTime;lootName;boxName"
        // as writeHistory builds them; only values with 3 to 5 parts are read.
        Set<String> keys = file.getKeys(false);

        for (String key : keys)
        {
            String dataInfo = file.getString(key);

            if (dataInfo == null) { continue; }

            String[] dataInfoArr = dataInfo.split(";");

            if (dataInfoArr.length < 3 || dataInfoArr.length > 5) { continue; }

            // Each key must be a UUID string; any other key makes UUID.fromString throw and stops
            // the loop.
            HistoryData entry = new HistoryData(data, UUID.fromString(key));

            entry.readData(dataInfoArr);

            // Appends without clearing, so reading twice into the same object adds each entry
            // twice.
            data.getHistoryList().add(entry);
        }
    }

    public static void writeHistory(PlayerData data)
    {
        for (HistoryData historyData : data.getHistoryList())
        {
            // For example acquire time 12345, loot "Gem" and box "Basic" give "12345;Gem;Basic",
            // which readHistory splits into 3 parts.
            String dataInfo = historyData.getAcquireTime() + ";" + historyData.getLootName() + ";" + historyData.getBoxName();

            setObject(data.getPlayerId(), PlayerDataType.LOOT_HISTORY, String.valueOf(historyData.getHistoryId()), dataInfo);
        }
    }
}
