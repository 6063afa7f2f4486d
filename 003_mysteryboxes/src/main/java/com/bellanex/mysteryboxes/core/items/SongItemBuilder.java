/*
 * Fills a menu item with a song's data. The name and lore are run through the song placeholders,
 * and the lore is first expanded by getItemLore. Type, glow, amount and player head always come
 * from the song's icon. The icon's custom head is used only if the menu item has none.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.placeholders.SongPlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SongItemBuilder {

    public static void setItem(MenuItem menuItem, Song song) {
        menuItem.setName(SongPlaceholders.translate(song, menuItem.getName()));
        menuItem.setLore(SongPlaceholders.translate(song, getItemLore(menuItem, song)));
        menuItem.setType(song.getIconBuilder().type);
        menuItem.setGlow(song.getIconBuilder().glow);
        menuItem.setAmount(song.getIconBuilder().amount);
        menuItem.setPlayerHead(song.getIconBuilder().playerHead);
        if (menuItem.getCustomHead() == null) {
            menuItem.setCustomHead(song.getIconBuilder().customHead);
        }
    }

    /**
     * Each lore line without the {SONG_DESCRIPTION} token is copied unchanged. A line containing
     * the token becomes one line per song description entry, with the token removed and the
     * remaining text used as a prefix. For example, "- {SONG_DESCRIPTION}" with ["Calm", "Slow"]
     * gives "- Calm" and "- Slow". An empty description drops the line.
     */
    private static List<String> getItemLore(MenuItem menuItem, Song song) {
        List<String> itemLore = new ArrayList<>();
        for (String m_ItemDescription : menuItem.getLore()) {
            if (!m_ItemDescription.contains("{SONG_DESCRIPTION}")) {
                itemLore.add(m_ItemDescription);
                continue;
            }
            m_ItemDescription = m_ItemDescription.replace("{SONG_DESCRIPTION}", "");
            List<String> m_NewDescription = new ArrayList<>();
            for (String m_Description : song.getGeneralSettings().description) {
                m_NewDescription.add(m_ItemDescription + m_Description);
            }
            itemLore.addAll(m_NewDescription);
        }
        return itemLore;
    }
}
