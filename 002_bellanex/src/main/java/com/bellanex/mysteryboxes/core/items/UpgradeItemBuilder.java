/*
 * Turns a StackBuilder into an upgrade icon from a copy of the upgrade's icon. Name and lore pass
 * through two placeholder stages, first the upgrade's own values and then those tied to the given
 * identifier. In the lore, the description token expands into one line per description line before
 * either stage runs.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.placeholders.UpgradePlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class UpgradeItemBuilder {

    private UpgradeItemBuilder(){
    }

    public static void set(StackBuilder builder, UUID upgradeIdentifier, UpgradeData upgradeData){
        // With no icon set, nothing is changed on the builder.
        if(upgradeData.getIconBuilder().icon == null) { return; }
        ItemStack item = upgradeData.getIconBuilder().icon.clone();
        // parseUpgrade runs first and its output goes to parseData, so any text the first stage
        // inserts is itself scanned for identifier placeholders.
        ItemUtils.setName(item, UpgradePlaceholders.parseData(upgradeIdentifier, UpgradePlaceholders.parseUpgrade(upgradeData, builder.getName())));
        ItemUtils.setLore(item, UpgradePlaceholders.parseData(upgradeIdentifier, UpgradePlaceholders.parseUpgrade(upgradeData, parseLore(builder, upgradeData))));
        ItemUtils.hideAttributes(item);
        builder.setPredefinedStack(item);
    }

    private static List<String> parseLore(StackBuilder builder, UpgradeData upgradeData){
        List<String> lore = new ArrayList<>();
        for(String loreLine : builder.getLore()){
            if(!loreLine.contains("{UPGRADE_DESCRIPTION}")) { lore.add(loreLine); continue; }
            // The token line minus the token prefixes every description line:
            // "&a{UPGRADE_DESCRIPTION}" with [p, q] gives "&ap" and "&aq"; no description lines
            // means the line vanishes.
            String format = loreLine.replace("{UPGRADE_DESCRIPTION}", "");
            List<String> descriptionLore = new ArrayList<>();
            for(String string : upgradeData.getGeneralSettings().description){
                descriptionLore.add(format + string);
            }
            lore.addAll(descriptionLore);
        }
        return lore;
    }

}
