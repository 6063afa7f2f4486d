/*
 * Applies a theme's icon and text to a menu item. It works the same way as the song version, but
 * uses theme placeholders and the {THEME_DESCRIPTION} token. Expansion runs before translation, so
 * placeholders written inside theme descriptions are also replaced.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.placeholders.ThemePlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ThemeItemBuilder {

    public static void setItem(MenuItem menuItem, Theme theme) {
        menuItem.setName(ThemePlaceholders.translate(theme, menuItem.getName()));
        menuItem.setLore(ThemePlaceholders.translate(theme, getItemLore(menuItem, theme)));
        menuItem.setType(theme.getIconBuilder().type);
        menuItem.setGlow(theme.getIconBuilder().glow);
        menuItem.setAmount(theme.getIconBuilder().amount);
        menuItem.setPlayerHead(theme.getIconBuilder().playerHead);
        if (menuItem.getCustomHead() == null) {
            menuItem.setCustomHead(theme.getIconBuilder().customHead);
        }
    }

    /**
     * Any text after the token also becomes part of the prefix. For example, "a
     * {THEME_DESCRIPTION} b" with ["X"] gives "a  bX". All occurrences of the token are removed.
     */
    private static List<String> getItemLore(MenuItem menuItem, Theme theme) {
        List<String> itemLore = new ArrayList<>();
        for (String m_ItemDescription : menuItem.getLore()) {
            if (!m_ItemDescription.contains("{THEME_DESCRIPTION}")) {
                itemLore.add(m_ItemDescription);
                continue;
            }
            m_ItemDescription = m_ItemDescription.replace("{THEME_DESCRIPTION}", "");
            List<String> m_NewDescription = new ArrayList<>();
            for (String m_Description : theme.getGeneralSettings().description) {
                m_NewDescription.add(m_ItemDescription + m_Description);
            }
            itemLore.addAll(m_NewDescription);
        }
        return itemLore;
    }
}
