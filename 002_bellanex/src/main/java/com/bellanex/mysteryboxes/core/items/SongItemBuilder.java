/*
 * Turns a StackBuilder into a song icon: it copies the song's icon, names and lores the copy from
 * the builder's text with song placeholders filled in, and hands it back as the builder's
 * predefined stack. The description token in the lore expands into one line per description line
 * before placeholders are parsed.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.placeholders.SongPlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class SongItemBuilder{

    private SongItemBuilder(){}

    public static void set(StackBuilder builder, SongData songData){
        // Without an icon, the method returns and leaves the builder unchanged.
        if(songData.getIconBuilder().icon == null) { return; }
        // Cloning means renaming and relabelling never touch the icon held by the song's data.
        ItemStack item = songData.getIconBuilder().icon.clone();
        ItemUtils.setName(item, SongPlaceholders.parse(songData, builder.getName()));
        ItemUtils.setLore(item, SongPlaceholders.parse(songData, parseLore(builder, songData)));
        ItemUtils.hideAttributes(item);
        builder.setPredefinedStack(item);
    }

    private static List<String> parseLore(StackBuilder builder, SongData songData){
        List<String> lore = new ArrayList<>();
        for(String loreLine : builder.getLore()){
            if(!loreLine.contains("{SONG_DESCRIPTION}")) { lore.add(loreLine); continue; }
            // The token is cut out, and what remains of the line prefixes each description line:
            // "&7{SONG_DESCRIPTION}" with description [a, b] gives "&7a" and "&7b", and an empty
            // description drops the line.
            String format = loreLine.replace("{SONG_DESCRIPTION}", "");
            List<String> descriptionLore = new ArrayList<>();
            for(String string : songData.getGeneralSettings().description){
                descriptionLore.add(format + string);
            }
            lore.addAll(descriptionLore);
        }
        return lore;
    }

}
