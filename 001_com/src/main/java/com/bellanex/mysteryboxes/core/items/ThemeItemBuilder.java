/*
 * Fills a menu ItemData in place from a theme. Name and lore are translated by ThemePlaceholders.
 * Glow, amount and model always come from the theme's icon settings, while type and head are used
 * only as fallbacks when the item has none.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.placeholders.ThemePlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemData;

import java.util.ArrayList;
import java.util.List;

public class ThemeItemBuilder {

    public static void setItem(ItemData item, ThemeData theme) {
        item.setName(ThemePlaceholders.translate(theme, item.getName()));
        // Expansion runs before translation, so placeholders inside the theme's description lines
        // are replaced as well.
        item.setLore(ThemePlaceholders.translate(theme, getItemLore(item, theme)));
        item.setGlow(theme.getIconBuilder().glow);
        item.setAmount(theme.getIconBuilder().amount);
        item.setModel(theme.getIconBuilder().model);
        if (item.getType() == null) {
            item.setType(theme.getIconBuilder().type);
        }
        if (item.getHead() == null) {
            item.setHead(theme.getIconBuilder().head);
        }
    }

    private static List<String> getItemLore(ItemData item, ThemeData theme) {
        List<String> lore = new ArrayList<>();
        for (String line : item.getLore()) {
            if (!line.contains("{THEME_DESCRIPTION}")) {
                lore.add(line);
                continue;
            }
            // Whatever surrounds the marker is repeated in front of every description line; with
            // description [x, y, z] one marker line becomes three lines, and with an empty
            // description it vanishes.
            String tab = line.replace("{THEME_DESCRIPTION}", "");
            List<String> loreList = new ArrayList<>();
            for (String addLine : theme.getGeneralSettings().description) {
                loreList.add(tab + addLine);
            }
            lore.addAll(loreList);
        }
        return lore;
    }
}
