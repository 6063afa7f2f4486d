/*
 * Turns a StackBuilder into a theme icon: it copies the theme's icon, names and lores the copy
 * from the builder's text with theme placeholders filled in, and sets it as the builder's
 * predefined stack. In the lore, the description token becomes one line per description line
 * before placeholders are parsed.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.placeholders.ThemePlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ThemeItemBuilder{

    private ThemeItemBuilder(){

    }

    public static void set(StackBuilder builder, ThemeData themeData){
        // A theme without an icon leaves the builder as it was.
        if(themeData.getIconBuilder().icon == null) { return; }
        // The clone keeps the theme's stored icon from being renamed.
        ItemStack item = themeData.getIconBuilder().icon.clone();
        ItemUtils.setName(item, ThemePlaceholders.parse(themeData, builder.getName()));
        ItemUtils.setLore(item, ThemePlaceholders.parse(themeData, parseLore(builder, themeData)));
        ItemUtils.hideAttributes(item);
        builder.setPredefinedStack(item);
    }

    private static List<String> parseLore(StackBuilder builder, ThemeData themeData){
        List<String> lore = new ArrayList<>();
        for(String loreLine : builder.getLore()){
            if(!loreLine.contains("{THEME_DESCRIPTION}")) { lore.add(loreLine); continue; }
            // The rest of the token line becomes a prefix: "&b{THEME_DESCRIPTION}" with
            // description [x, y] yields "&bx" and "&by"; an empty description removes the line.
            String format = loreLine.replace("{THEME_DESCRIPTION}", "");
            List<String> descriptionLore = new ArrayList<>();
            for(String string : themeData.getGeneralSettings().description){
                descriptionLore.add(format + string);
            }
            lore.addAll(descriptionLore);
        }
        return lore;
    }

}
