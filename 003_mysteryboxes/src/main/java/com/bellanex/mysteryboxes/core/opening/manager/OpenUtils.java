package com.bellanex.mysteryboxes.core.opening.manager;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Sets the helmet of a box's display stand from the box and loot settings, and marks stands as the
 * plugin's own.
 */
public class OpenUtils {

    public enum BoxState {
        BEFORE_REVEAL,
        AFTER_REVEAL;
    }

    /**
     * Updates an ArmorStand entity to match its state and box settings.
     * @param player - the player performing the opening
     * @param entity - the associated entity
     * @param state - the state of the box
     * @param box - the box object
     * @param loot - the loot object received from the box
     */
    public static void updateBox(Player player, ArmorStand entity, BoxState state, Box box, Loot loot) {
        // If state, box or loot is missing, the stand's helmet is cleared rather than left showing
        // a stale item.
        if (entity == null || state == null || box == null || loot == null) {
            if (entity == null || entity.getEquipment() == null) return;
            entity.getEquipment().setHelmet(null);
            return;
        }
        PlayerData data = PlayerDataManager.getData(player);
        Loot.BoxSettings animationSettings = loot.getAnimationSettings();

        ItemStack itemStack = null;

        // Before the reveal the box's own settings decide the look. After it, the loot's discover
        // settings apply the first time the loot is found, and its duplicate settings apply once
        // it is already discovered.
        boolean hasPlayerHead = !PluginUtils.isEmpty(box.getBoxSettings().playerHead);
        boolean hasCustomHead = !PluginUtils.isEmpty(box.getBoxSettings().customHead);
        if (state == BoxState.AFTER_REVEAL) {
            if (!data.isLootDiscovered(loot)) {
                hasPlayerHead = !PluginUtils.isEmpty(animationSettings.discoverPlayerHead);
                hasCustomHead = !PluginUtils.isEmpty(animationSettings.discoverCustomHead);
            } else {
                hasPlayerHead = !PluginUtils.isEmpty(animationSettings.duplicatePlayerHead);
                hasCustomHead = !PluginUtils.isEmpty(animationSettings.duplicateCustomHead);
            }
        }

        if (hasPlayerHead) {
            // The texture is picked with the same state and discovery rules as the flags above, so
            // a flag and its texture always come from the same setting.
            String texture = box.getBoxSettings().playerHead;
            if (state == BoxState.AFTER_REVEAL) {
                if (!data.isLootDiscovered(loot)) {
                    texture = animationSettings.discoverPlayerHead;
                } else {
                    texture = animationSettings.duplicatePlayerHead;
                }
            }
            itemStack = ItemUtils.getHead(texture);
        }
        // Checked after the player head, so when both are set the custom head replaces it.
        if (hasCustomHead) {
            String texture = box.getBoxSettings().customHead;
            if (state == BoxState.AFTER_REVEAL) {
                if (!data.isLootDiscovered(loot)) {
                    texture = animationSettings.discoverCustomHead;
                } else {
                    texture = animationSettings.duplicateCustomHead;
                }
            }
            itemStack = NBTEditor.getHead(texture);
        }
        // The plain material item is used only when neither head texture is set for the current
        // state.
        if (!hasPlayerHead && !hasCustomHead) {
            Material type = box.getBoxSettings().type;
            if (state == BoxState.AFTER_REVEAL) {
                if (!data.isLootDiscovered(loot)) {
                    type = animationSettings.discoverType;
                } else {
                    type = animationSettings.duplicateType;
                }
            }
            itemStack = ItemUtils.getItem(type, 1, true, null, null);
        }

        // Without equipment the built item is dropped and nothing changes.
        if (entity.getEquipment() == null) return;
        entity.getEquipment().setHelmet(itemStack);
    }

    /**
     * Prepares an ArmorStand entity for use in this plugin.
     * Will mark it to ensure it isn't interpreted as a normal entity.
     * @param entity - the entity to modify
     */
    public static void updateEntity(ArmorStand entity) {
        updateEntity(entity, null);
    }

    /**
     * Prepares an ArmorStand entity for use in this plugin.
     * Will mark it to ensure it isn't interpreted as a normal entity.
     * @param entity - the entity to modify
     * @param customName - an optional custom name to display
     */
    public static void updateEntity(ArmorStand entity, String customName) {
        entity.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
        entity.setSilent(true);
        entity.setInvulnerable(true);
        entity.setVisible(false);
        entity.setCollidable(false);
        entity.setGravity(false);
        entity.setMarker(false);
        // Keeps the stand from despawning when players move away.
        entity.setRemoveWhenFarAway(false);
        // A null name leaves any existing name and its visibility untouched.
        if (customName != null) {
            entity.setCustomName(customName);
            entity.setCustomNameVisible(true);
        }
    }

}
