/*
 * Reads the firework show settings from a Bukkit configuration into two value sets, one for loot
 * revealed as discovered and one for loot revealed as duplicated, and hands them out by reveal
 * type. The constructor picks key prefixes depending on whether the settings come from a loot's
 * own settings or from the general effects settings. For each reveal type it reads the enabled
 * flag, amount, period, random flag and a list of parsed fireworks. A thrown exception anywhere in
 * that reading leaves the status INVALID; otherwise it ends VALID.
 */
package com.bellanex.mysteryboxes.core.opening.effects.fireworkshow;

import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.opening.effects.EffectsParser;
import com.bellanex.xer.data.FireworkData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class FireworkShowData {

    /**
     * VALID once every setting for both reveal types was read and parsed, INVALID if any exception
     * was thrown while reading.
     */
    private Loot.EffectStatus effectStatus;

    public Loot.EffectStatus getEffectStatus() {
        return effectStatus;
    }

    public FireworkShowData(FileConfiguration configuration, boolean fromLootSettings) {
        try {
            // With the default prefixes the discovered switch is read from
            // effects-settings.firework-show-effect.loot-discovered.enabled; from loot settings it
            // becomes effects-settings.loot-discovered.firework-show-effect.enabled.
            String source1 = "effects-settings.firework-show-effect.";
            String source2 = source1 + "loot-discovered.";
            String source3 = source1 + "loot-duplicated.";
            // Loot settings nest the effect below the reveal type instead of above it
            if(fromLootSettings) {
                source1 = "effects-settings.";
                source2 = source1 + "loot-discovered.firework-show-effect.";
                source3 = source1 + "loot-duplicated.firework-show-effect.";
            }

            discoveredValues = new FireworkShowValues();
            // Bukkit returns false or 0 for a missing key, so absent settings give a disabled show
            // with amount and period 0 rather than an error.
            discoveredValues.enabled = configuration.getBoolean(source2 + "enabled");
            discoveredValues.effectAmount = configuration.getInt(source2 + "effect-amount");
            discoveredValues.effectPeriod = configuration.getInt(source2 + "effect-period");

            boolean randomFireworks2 = configuration.getBoolean(source2 + "random-fireworks");
            discoveredValues.randomFireworks = randomFireworks2;
            discoveredValues.definedFireworks = new ArrayList<>();
            // A missing list reads as empty; entries are parsed in order, and the first entry
            // whose parsing throws jumps to the catch with INVALID status.
            for(String string : configuration.getStringList(source2 + "defined-fireworks")) {
                discoveredValues.definedFireworks.add(EffectsParser.parseFirework(string));
            }

            duplicatedValues = new FireworkShowValues();
            duplicatedValues.enabled = configuration.getBoolean(source3 + "enabled");
            duplicatedValues.effectAmount = configuration.getInt(source3 + "effect-amount");
            duplicatedValues.effectPeriod = configuration.getInt(source3 + "effect-period");

            boolean randomFireworks3 = configuration.getBoolean(source3 + "random-fireworks");
            duplicatedValues.randomFireworks = randomFireworks3;
            duplicatedValues.definedFireworks = new ArrayList<>();
            for(String string : configuration.getStringList(source3 + "defined-fireworks")) {
                duplicatedValues.definedFireworks.add(EffectsParser.parseFirework(string));
            }
            
            effectStatus = Loot.EffectStatus.VALID;
        } catch (Exception e) {
            // Values assigned before the failure stay as they were; the status is the only marker
            // that reading stopped early.
            effectStatus = Loot.EffectStatus.INVALID;
        }
    }

    /**
     * Each getter returns the discovered set only for DISCOVERED; every other reveal type reads
     * the duplicated set.
     */
    public boolean isEnabled(Loot.LootRevealType type) {
        return (type == Loot.LootRevealType.DISCOVERED ? discoveredValues.enabled : duplicatedValues.enabled);
    }
    public int getEffectAmount(Loot.LootRevealType type) {
        return (type == Loot.LootRevealType.DISCOVERED ? discoveredValues.effectAmount : duplicatedValues.effectAmount);
    }
    public int getEffectPeriod(Loot.LootRevealType type) {
        return (type == Loot.LootRevealType.DISCOVERED ? discoveredValues.effectPeriod : duplicatedValues.effectPeriod);
    }
    public boolean isRandomFireworks(Loot.LootRevealType type) {
        return (type == Loot.LootRevealType.DISCOVERED ? discoveredValues.randomFireworks : duplicatedValues.randomFireworks);
    }
    public List<FireworkData> getDefinedFireworks(Loot.LootRevealType type) {
        return (type == Loot.LootRevealType.DISCOVERED ? discoveredValues.definedFireworks : duplicatedValues.definedFireworks);
    }

    private FireworkShowValues discoveredValues;
    private FireworkShowValues duplicatedValues;
    /**
     * Plain holder for one reveal type's settings; the constructor writes its public fields
     * directly.
     */
    private class FireworkShowValues {

        public boolean isEnabled() {
            return enabled;
        }

        public int getEffectAmount() {
            return effectAmount;
        }

        public int getEffectPeriod() {
            return effectPeriod;
        }

        public boolean isRandomFireworks() {
            return randomFireworks;
        }

        public List<FireworkData> getDefinedFireworks() {
            return definedFireworks;
        }

        public boolean enabled;
        public int effectAmount;
        public int effectPeriod;
        public boolean randomFireworks;
        public List<FireworkData> definedFireworks;
    }

}
