/*
 * Builds the display item for one entry in a player's opening history. The item uses the material
 * of the box the loot came from. Its name is the loot name, and its lore holds the formatted
 * acquire date, a blank line, how long ago the loot was acquired and the box name.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.core.misc.TimeHandler;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;
import com.bellanex.mysteryboxes.utils.ItemUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.inventory.ItemStack;

public class HistoryItemBuilder {

    public static ItemStack getItem(OpeningHistory openingHistory) {
        Date dateCurrent = new Date();
        Date dateDetailed = new Date(openingHistory.getAcquireTime());
        DateFormat dateFormat = TimeHandler.getDateFormat();

        // Elapsed time since the acquire timestamp. Converting to seconds truncates, so 90,500 ms
        // becomes 90 s; a timestamp in the future gives a negative value.
        long diffInMillis = dateCurrent.getTime() - dateDetailed.getTime();
        long diffInSeconds = TimeUnit.SECONDS.convert(diffInMillis, TimeUnit.MILLISECONDS);

        // The section-sign colour code at the start of the name resets the formatting before the
        // loot name.
        String item_Name = "\u00a7r" + openingHistory.getLootName();
        List<String> item_Description = new ArrayList<>();

        item_Description.add("\u00a78" + dateFormat.format(openingHistory.getAcquireTime()));
        item_Description.add("");
        item_Description.add("\u00a77Acquired " + TimeHandler.translateTime(TimeHandler.getAgoTimeFormat(diffInSeconds),diffInSeconds));
        item_Description.add("\u00a77from " + openingHistory.getBoxName());

        // No player context is passed, so only placeholders that do not depend on a player can be
        // resolved.
        item_Name = GeneralPlaceholders.translate((UUID) null, item_Name);
        item_Description = GeneralPlaceholders.translate((UUID) null, item_Description);

        return ItemUtils.getItem(openingHistory.getBoxType(), 1, true,
                item_Name, item_Description);
    }


}
