/*
 * Fills a menu ItemData in place from a song. Name and lore are placeholder-translated, and glow,
 * amount and model are always copied from the song's icon settings. Type and head are filled only
 * where the item leaves them null.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.placeholders.SongPlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemData;

import java.util.ArrayList;
import java.util.List;

public class SongItemBuilder {

    public static void setItem(ItemData item, SongData songData) {
        item.setName(SongPlaceholders.translate(songData, item.getName()));
        // Lore is expanded first and translated afterwards, so placeholders inside the song's
        // description lines get replaced too.
        item.setLore(SongPlaceholders.translate(songData, getItemLore(item, songData)));
        item.setGlow(songData.getIconBuilder().glow);
        item.setAmount(songData.getIconBuilder().amount);
        item.setModel(songData.getIconBuilder().model);
        if (item.getType() == null) {
            item.setType(songData.getIconBuilder().type);
        }
        if (item.getHead() == null) {
            item.setHead(songData.getIconBuilder().head);
        }
    }

    private static List<String> getItemLore(ItemData item, SongData songData) {
        List<String> lore = new ArrayList<>();
        for (String line : item.getLore()) {
            if (!line.contains("{SONG_DESCRIPTION}")) {
                lore.add(line);
                continue;
            }
            // Text around the marker becomes a prefix for each description line; e.g. "
            // &7{SONG_DESCRIPTION}" with description [a, b] gives "  &7a" and "  &7b", and an
            // empty description drops the line.
            String tab = line.replace("{SONG_DESCRIPTION}", "");
            List<String> loreList = new ArrayList<>();
            for (String addLine : songData.getGeneralSettings().description) {
                loreList.add(tab + addLine);
            }
            lore.addAll(loreList);
        }
        return lore;
    }
}
