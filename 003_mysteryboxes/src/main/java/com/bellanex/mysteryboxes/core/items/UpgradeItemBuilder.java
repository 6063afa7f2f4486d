/*
 * Applies an upgrade's icon and text to a menu item for a specific player. Name and lore are
 * translated with the player and the upgrade, so the values can differ between viewers. Lore lines
 * holding {UPGRADE_DESCRIPTION} are first expanded into the upgrade's description lines. Icon
 * properties overwrite the item's own, except a custom head the item already has.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.placeholders.UpgradePlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class UpgradeItemBuilder {

    public static void setItem(Player player, MenuItem menuItem, Upgrade upgrade) {
        menuItem.setName(UpgradePlaceholders.translate(player, upgrade, menuItem.getName()));
        menuItem.setLore(UpgradePlaceholders.translate(player, upgrade, getItemLore(menuItem, upgrade)));
        menuItem.setType(upgrade.getIconBuilder().type);
        menuItem.setGlow(upgrade.getIconBuilder().glow);
        menuItem.setAmount(upgrade.getIconBuilder().amount);
        menuItem.setPlayerHead(upgrade.getIconBuilder().playerHead);
        if (menuItem.getCustomHead() == null) {
            menuItem.setCustomHead(upgrade.getIconBuilder().customHead);
        }
    }

    /**
     * Returns a new list and leaves the menu item's lore unchanged. A token line is replaced by as
     * many lines as the description has, so a description of three lines turns one template line
     * into three.
     */
    private static List<String> getItemLore(MenuItem menuItem, Upgrade upgrade) {
        List<String> itemLore = new ArrayList<>();
        for (String m_ItemDescription : menuItem.getLore()) {
            if (!m_ItemDescription.contains("{UPGRADE_DESCRIPTION}")) {
                itemLore.add(m_ItemDescription);
                continue;
            }
            m_ItemDescription = m_ItemDescription.replace("{UPGRADE_DESCRIPTION}", "");
            List<String> m_NewDescription = new ArrayList<>();
            for (String m_Description : upgrade.getGeneralSettings().description) {
                m_NewDescription.add(m_ItemDescription + m_Description);
            }
            itemLore.addAll(m_NewDescription);
        }
        return itemLore;
    }
}
