/*
 * Creates opening records and keeps them in a player's list, and moves that list to and from the
 * player's local history file. Each record is stored under its id as one line of five
 * semicolon-separated fields: time, box id, box name, material name and loot name. exportData
 * writes that layout and importData reads it back, so the two must change together.
 */
package com.bellanex.mysteryboxes.data.history;

import com.bellanex.mysteryboxes.data.player.PlayerData;
import com.bellanex.mysteryboxes.data.sync.DataType;
import com.bellanex.mysteryboxes.data.sync.local.LocalDataFiles;
import com.bellanex.mysteryboxes.data.sync.local.LocalDataUtils;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class OpeningHistoryManager {

    /**
     * Create a new history object
     */
    public static OpeningHistory createData(PlayerData playerData) {
        OpeningHistory history = new OpeningHistory(playerData);
        // Both overloads register the record here, so every record made through this class is in
        // the player's list and gets exported.
        playerData.getOpeningHistories().add(history);
        return history;
    }

    public static OpeningHistory createData(PlayerData playerData, UUID historyId) {
        OpeningHistory history = new OpeningHistory(playerData, historyId);
        playerData.getOpeningHistories().add(history);
        return history;
    }

    /*------------------------------------*/

    /**
     * Import data from local
     */
    public static void importData(PlayerData playerData) {
        FileConfiguration file = LocalDataFiles.getFile(playerData.getPlayerId(), DataType.HISTORY);
        if (file == null) {
            return;
        }

        for (String historyIdString : file.getKeys(false)) {
            String object = file.getString(historyIdString);
            if (object == null)
                continue;

            String[] historyData = object.split(";");
            // Entries with fewer than five fields are skipped; any extra fields are ignored.
            if (historyData.length < 5)
                continue;

            UUID historyId = UUID.fromString(historyIdString);
            // A key that is not a UUID throws just above; the record joins the list before the
            // time is parsed, so a non-numeric time throws out of the method with this record left
            // holding only its id.
            OpeningHistory history = createData(playerData, historyId);

            long acquireTime = Long.parseLong(historyData[0]);
            history.setAcquireTime(acquireTime);

            String boxId = historyData[1];
            history.setBoxId(boxId);

            String boxName = historyData[2];
            history.setBoxName(boxName);

            String boxTypeString = historyData[3];

            try {
                // getMaterial returns null for an unknown name, so CHEST gives Material.CHEST
                // while an unrecognised name falls back to ENDER_CHEST.
                Material material = Material.getMaterial(boxTypeString);
                history.setBoxType(material != null ? material : Material.ENDER_CHEST);
            }
            catch (Exception ex) {
                history.setBoxType(Material.ENDER_CHEST);
            }

            String playerName = historyData[4];
            history.setLootName(playerName);
        }


    }

    /*------------------------------------*/

    /**
     * Export data to local
     */
    public static void exportData(PlayerData playerData) {
        List<OpeningHistory> histories = playerData.getOpeningHistories();

        for (OpeningHistory history : histories) {
            // String concatenation turns a null field into the text null, which import then reads
            // back as that text.
            String object =

                    history.getAcquireTime()
                            + ";" + history.getBoxId()
                            + ";" + history.getBoxName()
                            + ";" + history.getBoxType().name()
                            + ";" + history.getLootName();

            LocalDataUtils.setObject(playerData.getPlayerId(), DataType.HISTORY, String.valueOf(history.getHistoryId()), object);
        }
    }


}
