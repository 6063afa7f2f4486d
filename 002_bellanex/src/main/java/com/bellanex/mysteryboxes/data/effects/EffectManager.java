/*
 * Loads effect definitions from the effects config into a shared static list and lets callers look
 * one up by id. registerData has to run before getData can find anything. It clears the list, then
 * turns each top-level config key into one EffectData, built by reflection from the executor class
 * of that key's effect-type.
 */
package com.bellanex.mysteryboxes.data.effects;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.core.effects.EffectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class EffectManager {

    /**
     * Only static members are used, so no instances are made.
     */
    private EffectManager() {}

    /**
     * Copy-on-write lets readers iterate while a reload clears and refills the list, though a
     * reader during reload may see only part of it.
     */
    private static final CopyOnWriteArrayList<EffectData> DATA_LIST = new CopyOnWriteArrayList<>();
    public static CopyOnWriteArrayList<EffectData> getList() {
        return DATA_LIST;
    }

    /**
     * Gets the effect data for the id.
     * @param id The id of the effect.
     * @return The effect data.
     */
    public static EffectData getData(String id) {
        // Ids match ignoring case; returns null when no effect has that id, including before
        // registerData has run.
        return getList().stream().filter(data -> data.getId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    /**
     * Registers the effect data.
     */
    public static void registerData() {
        try {
            DATA_LIST.clear();
            FileConfiguration fileConfig = ConfigFile.EFFECTS.getFileConfig();
            if (fileConfig == null) {
                Main.getPlugin().getLogger().warning("EFFECT: The config is null.");
                return;
            }
            List<String> keys = new ArrayList<>(fileConfig.getKeys(false));
            for (String key : keys) {
                String typeName = fileConfig.getString(key+".effect-type");

                // A missing effect-type gives a null typeName, which equalsIgnoreCase never
                // matches, so that key is warned about and skipped.
                EffectType type = Arrays.stream(EffectType.values()).filter(effectType -> effectType.name().equalsIgnoreCase(typeName)).findFirst().orElse(null);
                if (type == null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: '"+key+"' has an invalid effect type of '"+typeName+"'.");
                    continue;
                }

                // The executor class needs a constructor taking the String key; if it throws, the
                // catch below ends loading and leaves the remaining keys unregistered.
                EffectData data = type.getExecutor().getDeclaredConstructor(String.class).newInstance(key);
                DATA_LIST.add(data);
            }
        } catch (Exception e) {
            // Effects added before the failure stay in the list.
            Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: Failed to register the data.", e);
        }
    }

}
