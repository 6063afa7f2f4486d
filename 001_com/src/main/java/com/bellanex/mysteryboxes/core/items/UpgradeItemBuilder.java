/*
 * Fills a menu ItemData in place from an upgrade. Name and lore pass through UpgradePlaceholders,
 * glow, amount and model are always overwritten from the upgrade's icon settings, and type and
 * head are set only when the item left them null.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.placeholders.UpgradePlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemData;

import java.util.ArrayList;
import java.util.List;

public class UpgradeItemBuilder {
    public static void setItem(ItemData item, UpgradeData upgrade) {
        item.setName(UpgradePlaceholders.translate(upgrade, item.getName()));
        // getItemLore expands the description marker before translation, so placeholders in the
        // upgrade's own description are translated too.
        item.setLore(UpgradePlaceholders.translate(upgrade, getItemLore(item, upgrade)));
        item.setGlow(upgrade.getIconBuilder().glow);
        item.setAmount(upgrade.getIconBuilder().amount);
        item.setModel(upgrade.getIconBuilder().model);
        if (item.getType() == null) {
            item.setType(upgrade.getIconBuilder().type);
        }
        if (item.getHead() == null) {
            item.setHead(upgrade.getIconBuilder().head);
        }
    }

    private static List<String> getItemLore(ItemData item, UpgradeData upgrade) {
        List<String> lore = new ArrayList<>();
        for (String line : item.getLore()) {
            if (!line.contains("{UPGRADE_DESCRIPTION}")) {
                lore.add(line);
                continue;
            }
            // The marker line's remaining text prefixes each added line; e.g. " -
            // {UPGRADE_DESCRIPTION}" with description [p, q] yields " - p" and " - q". Lines
            // without the marker pass through unchanged.
            String tab = line.replace("{UPGRADE_DESCRIPTION}", "");
            List<String> loreList = new ArrayList<>();
            for (String addLine : upgrade.getGeneralSettings().description) {
                loreList.add(tab + addLine);
            }
            lore.addAll(loreList);
        }
        return lore;
    }
}
