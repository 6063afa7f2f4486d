/*
 * Chooses the item an armor stand wears as its helmet for a box, and sets up armor stands as
 * fixed, silent props. The constant chooses where the look comes from. BEFORE_REVEAL uses the
 * box's own settings, and AFTER_REVEAL uses the loot's appearance settings. updateEntity tags a
 * stand with the plugin's metadata, makes it invisible and immovable, and can give it a visible
 * name.
 */
package com.bellanex.mysteryboxes.core.events;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.xer.item.ItemUtils;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.PlayerUtils;
import utils.PluginUtils;

public enum BoxEntity {
    BEFORE_REVEAL, AFTER_REVEAL;

    /**
     * If the stand exists but the box or loot is null, the helmet is cleared instead. With a null
     * stand nothing happens.
     */
    public void updateBox(final ArmorStand armorStand, final Box box, final Loot loot) {
        if (armorStand != null && box != null && loot != null) {
            final Loot.AppearanceSettings appearance = loot.getAppearanceSettings();
            final String head = this == BEFORE_REVEAL ? box.getBoxSettings().head : appearance.head;
            final Material type = this == BEFORE_REVEAL ? box.getBoxSettings().type : appearance.type;
            final int model = this == BEFORE_REVEAL ? box.getBoxSettings().model : appearance.model;
            ItemStack item = ItemUtils.getItem(type, 1, true, null, null);
            // A non-empty head string replaces the item built from the material, so a head takes
            // priority over the type. The model number is applied to whichever item is kept.
            if (!PluginUtils.isEmpty(head)) item = PlayerUtils.parseHead(head);
            final ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta != null) {
                itemMeta.setCustomModelData(model);
                item.setItemMeta(itemMeta);
            }
            armorStand.getEquipment().setHelmet(item);
        } else if (armorStand != null) {
            armorStand.getEquipment().setHelmet(null);
        }
    }

    public static void updateEntity(final ArmorStand armorStand) {
        updateEntity(armorStand, null);
    }

    public static void updateEntity(final ArmorStand armorStand, final String customName) {
        // The metadata goes on first so that other code can recognise these stands. A null name
        // leaves any existing name untouched.
        armorStand.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
        armorStand.setSilent(true);
        armorStand.setInvulnerable(true);
        armorStand.setVisible(false);
        armorStand.setCollidable(false);
        armorStand.setGravity(false);
        armorStand.setMarker(false);
        armorStand.setRemoveWhenFarAway(false);
        if (customName != null) {
            armorStand.setCustomName(customName);
            armorStand.setCustomNameVisible(true);
        }
    }
}
