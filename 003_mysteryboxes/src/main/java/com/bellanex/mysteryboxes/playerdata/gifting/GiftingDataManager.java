/*
 * Keeps every GiftingData in one static list, found by player UUID with a linear scan. getData
 * never returns null, because a missing entry is created and then found by the recursive call.
 * createData first removes any entry with the same id, so the list holds at most one entry per
 * player, and calling it directly resets that player's gifting to a fresh start.
 */
package com.bellanex.mysteryboxes.playerdata.gifting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class GiftingDataManager {
    private static List<GiftingData> dataList = new ArrayList<>();

    public static List<GiftingData> getDataList() {
        return dataList;
    }

    public static GiftingData getData(Player player) {
        return getData(player.getUniqueId());
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a string that is not a UUID.
     */
    public static GiftingData getData(String id) {
        return getData(UUID.fromString(id));
    }

    public static GiftingData getData(UUID id) {
        for (GiftingData data : dataList) {
            if (!data.getPlayerId().equals(id))
                continue;
            return data;
        }
        createData(id);
        return getData(id);
    }

    public static void createData(UUID id) {
        removeData(id);
        GiftingData data = new GiftingData(id);
        dataList.add(data);
    }

    public static void removeData(UUID id) {
        for (Iterator<GiftingData> dataIterator = dataList.iterator(); dataIterator.hasNext();) {
            GiftingData data = dataIterator.next();
            if (!data.getPlayerId().equals(id))
                continue;
            dataIterator.remove();
        }
    }
}
