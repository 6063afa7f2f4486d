/*
 * Moves one player's data between the per-type YAML files and the cached PlayerData object.
 * loadData fills the cached object from FileDataHandler reads, drops loots and upgrades that are
 * not enabled and chosen themes that fail validation, then marks the data synced and hands it to
 * CommandQueue.onDataLoad. saveData writes the cached values back, one saved file write per value.
 * Both look the object up through PlayerDataManager.getData, so they rely on createData having put
 * it in the map, and both log the first exception and stop instead of throwing.
 */
package com.bellanex.mysteryboxes.playerdata.sync;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeStatus;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class FileDataSync
{
    private UUID playerId;

    public UUID getPlayerId()
    {
        return playerId;
    }

    public FileDataSync(UUID playerId)
    {
        this.playerId = playerId;
    }

    public void loadData()
    {
        try
        {
            // Returns the object createData has just put in the map, not a new one.
            PlayerData data = PlayerDataManager.getData(playerId);

            // Load data.
            for (Box box : BoxManager.getList())
            {
                // Every configured box gets an entry, 0 when the file has none, so saveData later
                // writes an explicit count for each box.
                int boxes = FileDataHandler.getBoxes(playerId, box);

                data.getBoxes().put(box.getId(), boxes);
            }

            for (Box box : BoxManager.getList())
            {
                int gifts = FileDataHandler.getGiftPacks(playerId, box);

                data.getGifts().put(box.getId(), gifts);
            }

            // Loots loading.
            FileConfiguration file = PlayerDataType.LOOTS.getFile(playerId);

            // Keys in the loots file are loot ids and values are discovery times written by
            // saveData. Ids of unknown or disabled loots are left out of memory but stay in the
            // file.
            if (file != null)
            {
                // For each enabled Loot the Player has discovered, add the loot to their Loot list.
                for (String id : file.getKeys(false))
                {
                    Loot loot = LootManager.getLoot(id);

                    if (loot == null || loot.getStatus() != LootStatus.ENABLED) { continue; }

                    data.getLootDiscovered().add(loot);
                }
            }

            for (Theme theme : Theme.values())
            {
                Object obj = FileDataHandler.getObject(playerId, PlayerDataType.THEMES, theme.name());

                if (obj == null) { continue; }

                try
                {
                    // Parsing the string form accepts an Integer or a Long; a value that will not
                    // parse resets the state to 0 instead of ending the load.
                    data.setThemeState(theme, Long.parseLong(obj.toString()));
                }
                catch (Exception e)
                {
                    data.setThemeState(theme, 0L);
                }
            }

            {
                Object obj = FileDataHandler.getObject(playerId, PlayerDataType.MISC, "CHOSEN_THEME");

                // May return null if not existing or not a valid Theme.
                Theme theme = (ThemeManager.validateTheme((String) obj)) ? Theme.valueOf((String) obj) : null;

                // The stored theme is kept only if validateTheme accepts it for this player;
                // otherwise setChosenTheme is not called and the object keeps its current choice.
                if (ThemeManager.validateTheme(playerId, theme))
                {
                    data.setChosenTheme(theme);
                }
            }

            for (SongData songData : SongManager.getList())
            {
                Object obj = FileDataHandler.getObject(playerId, PlayerDataType.SONGS, songData.getId());

                if (obj == null) { continue; }

                try
                {
                    data.setSongState(songData, Long.parseLong(obj.toString()));
                }
                catch (Exception e)
                {
                    data.setSongState(songData, 0L);
                }
            }

            // Appends the player's stored loot history to the object's history list.
            FileDataHandler.readHistory(data);

            for (Upgrade upgrade : Upgrade.values())
            {
                UpgradeData upgradeData = UpgradeManager.getData(upgrade);

                if (upgradeData == null || upgradeData.getStatus() != UpgradeStatus.ENABLED) { continue; }

                Object obj = FileDataHandler.getObject(playerId, PlayerDataType.UPGRADES, upgrade.name());

                if (obj == null) { continue; }

                // Stored levels are clamped to 0..max; for example, with a maximum of 5 a stored 7
                // becomes 5 and a stored -2 becomes 0. The cast below needs the value to be an
                // Integer.
                int minUpgradeLevel = 0;
                int maxUpgradeLevel = upgradeData.getInstance().getMaxUpgrade();

                int value = (int) obj;

                if (value < minUpgradeLevel) { value = minUpgradeLevel; }
                if (value > maxUpgradeLevel) { value = maxUpgradeLevel; }

                data.setUpgrade(upgrade, value);
            }

            for (StatisticType type : StatisticType.values())
            {
                long stat = FileDataHandler.getStatistic(playerId, type);

                // Zero is also what a missing value reads as, so zeros leave the object's existing
                // value untouched.
                if (stat == 0) { continue; }

                data.getStatistics().set(type, stat);
            }

            for (TimestampType type : TimestampType.values())
            {
                long timestamp = FileDataHandler.getTimestamp(playerId, type);

                if (timestamp == 0) { continue; }

                data.getTimestamps().set(type, timestamp);
            }

            // Synced is set only after every part has loaded; the save paths skip unsynced
            // entries, so a load that throws before here is never saved back. Queued commands run
            // after this, on fully loaded data.
            data.getDataHandler().setSynced(true);
            CommandQueue.onDataLoad(data);
        }
        catch (Exception e)
        {
            Main.getPlugin().getLogger().log(Level.WARNING, "F-SYNC: Failed to load data for \"" + playerId + "\".", e);
        }
    }

    public void saveData()
    {
        try
        {
            PlayerData data = PlayerDataManager.getData(playerId);

            // Save data.
            for (String boxId : data.getBoxes().keySet())
            {
                Box box = BoxManager.getBox(boxId);

                if (box == null) { continue; }

                // Box ids no longer known to BoxManager are skipped, and their old file values
                // stay as they are.
                FileDataHandler.setBoxes(playerId, box, data.getBoxes(box.getId()));
            }

            for (String boxId : data.getGifts().keySet())
            {
                Box box = BoxManager.getBox(boxId);

                if (box == null) { continue; }

                FileDataHandler.setGiftPacks(playerId, box, data.getGifts(box.getId()));
            }

            for (Loot loot : data.getLootDiscovered())
            {
                // A loot already in the file keeps its first discovery time; only new discoveries
                // get the current time.
                if (FileDataHandler.getObject(playerId, PlayerDataType.LOOTS, loot.getId()) != null) { continue; }

                FileDataHandler.setObject(playerId, PlayerDataType.LOOTS, loot.getId(), System.currentTimeMillis());
            }

            for (ThemeData themeData : ThemeManager.getList())
            {
                String id = themeData.getTheme().name();

                // Themes are saved from ThemeManager's list, while loadData reads every Theme
                // value.
                FileDataHandler.setObject(playerId, PlayerDataType.THEMES, id, data.getThemeState(themeData.getTheme()));
            }

            // With no chosen theme, null is written, which removes the key so the next load finds
            // no theme.
            FileDataHandler.setObject(playerId, PlayerDataType.MISC, "CHOSEN_THEME", (data.getChosenTheme() != null) ? data.getChosenTheme().name() : null);

            for (SongData song : SongManager.getList())
            {
                String id = song.getId();

                FileDataHandler.setObject(playerId, PlayerDataType.SONGS, id, data.getSongState(song));
            }

            FileDataHandler.writeHistory(data);

            for (Upgrade upgrade : Upgrade.values())
            {
                UpgradeData upgradeData = UpgradeManager.getData(upgrade);

                // Disabled upgrades are not written, so their earlier file values are kept.
                if (upgradeData == null || upgradeData.getStatus() != UpgradeStatus.ENABLED) { continue; }

                FileDataHandler.setObject(playerId, PlayerDataType.UPGRADES, upgrade.name(), data.getUpgrade(upgrade));
            }

            for (StatisticType type : StatisticType.values())
            {
                // setStatistic writes negative values as 0.
                FileDataHandler.setStatistic(playerId, type, data.getStatistics().get(type));
            }

            for (TimestampType type : TimestampType.values())
            {
                FileDataHandler.setTimestamp(playerId, type, data.getTimestamps().get(type));
            }
        }
        catch (Exception e)
        {
            Main.getPlugin().getLogger().log(Level.WARNING, "F-SYNC: Failed to save data for \"" + playerId + "\".", e);
        }
    }
}
