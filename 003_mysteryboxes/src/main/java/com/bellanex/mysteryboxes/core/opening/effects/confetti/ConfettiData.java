/*
 * Loads confetti settings for the discovered and duplicated reveals and answers lookups by reveal
 * type. The constructor fills both five-value groups and then sets the status. If an exception is
 * caught while loading, the status becomes INVALID, and any group not yet created stays null.
 */
package com.bellanex.mysteryboxes.core.opening.effects.confetti;

import com.bellanex.mysteryboxes.core.managers.loots.Loot;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfettiData {
    private Loot.EffectStatus effectStatus;
    public Loot.EffectStatus getEffectStatus() { return effectStatus; }

    public ConfettiValues discoveredValues;
    public ConfettiValues duplicatedValues;

    public ConfettiData(FileConfiguration config, boolean useProductSettings) {
        try {
            // There are two key layouts. By default the reveal group nests under the effect, as in
            // "effects-settings.confetti-effect.loot-discovered.enabled". With product settings
            // the effect nests under the reveal group, as in
            // "effects-settings.loot-discovered.confetti-effect.enabled".
            String path = "effects-settings.confetti-effect.";
            String pathDiscovered = path + "loot-discovered.";
            String pathDuplicated = path + "loot-duplicated.";

            if (useProductSettings) {
                path = "effects-settings.";
                pathDiscovered = path + "loot-discovered.confetti-effect.";
                pathDuplicated = path + "loot-duplicated.confetti-effect.";
            }

            discoveredValues = new ConfettiValues();
            // Without a configured default, getBoolean and getInt give false and 0 for absent
            // keys. Missing keys therefore disable the effect or zero its durations rather than
            // failing.
            discoveredValues.enabled = config.getBoolean(pathDiscovered + "enabled");
            discoveredValues.effectDuration = config.getInt(pathDiscovered + "effect-duration");
            discoveredValues.effectStayDuration = config.getInt(pathDiscovered + "effect-stay-duration");
            // matchMaterial returns null for an unrecognised name, which marks the data INVALID
            // below.
            discoveredValues.itemType = Material.matchMaterial(config.getString(pathDiscovered + "item-type"));
            discoveredValues.itemGlow = config.getBoolean(pathDiscovered + "item-glow");

            duplicatedValues = new ConfettiValues();
            duplicatedValues.enabled = config.getBoolean(pathDuplicated + "enabled");
            duplicatedValues.effectDuration = config.getInt(pathDuplicated + "effect-duration");
            duplicatedValues.effectStayDuration = config.getInt(pathDuplicated + "effect-stay-duration");
            duplicatedValues.itemType = Material.matchMaterial(config.getString(pathDuplicated + "item-type"));
            duplicatedValues.itemGlow = config.getBoolean(pathDuplicated + "item-glow");

            // Only the two item types are validated. Durations and flags are taken as read.
            effectStatus = Loot.EffectStatus.VALID;
            if (discoveredValues.itemType == null ||
                    duplicatedValues.itemType == null) {
                effectStatus = Loot.EffectStatus.INVALID;
            }
        } catch (Exception exception) {
            effectStatus = Loot.EffectStatus.INVALID;
        }
    }

    /**
     * Any reveal type other than DISCOVERED selects the duplicated values. The getters below
     * follow the same rule.
     */
    public boolean isEnabled(Loot.LootRevealType lootRevealType) {
        return (lootRevealType == Loot.LootRevealType.DISCOVERED ? discoveredValues.enabled : duplicatedValues.enabled);
    }

    public int getEffectDuration(Loot.LootRevealType lootRevealType) {
        return (lootRevealType == Loot.LootRevealType.DISCOVERED ? discoveredValues.effectDuration : duplicatedValues.effectDuration);
    }

    public int getEffectStayDuration(Loot.LootRevealType lootRevealType) {
        return (lootRevealType == Loot.LootRevealType.DISCOVERED ? discoveredValues.effectStayDuration : duplicatedValues.effectStayDuration);
    }

    public Material getItemType(Loot.LootRevealType lootRevealType) {
        return (lootRevealType == Loot.LootRevealType.DISCOVERED ? discoveredValues.itemType : duplicatedValues.itemType);
    }

    public boolean isItemGlow(Loot.LootRevealType lootRevealType) {
        return (lootRevealType == Loot.LootRevealType.DISCOVERED ? discoveredValues.itemGlow : duplicatedValues.itemGlow);
    }

    /**
     * Holds one reveal group's values. The outer getters read its fields directly.
     */
    private class ConfettiValues {
        public boolean enabled;
        public int effectDuration;
        public int effectStayDuration;
        public Material itemType;
        public boolean itemGlow;

        public boolean isEnabled() { return enabled; }

        public int getEffectDuration() { return effectDuration; }

        public int getEffectStayDuration() { return effectStayDuration; }

        public Material getItemType() { return itemType; }

        public boolean isItemGlow() { return itemGlow; }
    }
}
