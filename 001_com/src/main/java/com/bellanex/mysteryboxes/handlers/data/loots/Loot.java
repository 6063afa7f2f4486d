/*
 * Reads one loot entry under loot-creator.<id> of a YAML configuration into groups of settings,
 * and records in a shared status field whether reading went wrong. The constructor first builds
 * the general settings. Only when those are valid and the loot is enabled does it build appearance
 * and, for each reveal kind, duplicate, effects, broadcasts, commands, sounds and fireworks
 * settings. Each group is an inner class that reads through the enclosing configFile and lootId
 * and, on failure, overwrites lootStatus instead of throwing, so the final status names the last
 * group that failed. Getters pick the discovered or duplicated copy of a group.
 */
package com.bellanex.mysteryboxes.handlers.data.loots;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.effects.EffectStatus;
import com.bellanex.mysteryboxes.core.effects.executors.ConfettiEffect;
import com.bellanex.mysteryboxes.core.effects.executors.FireworkShowEffect;
import com.bellanex.mysteryboxes.core.effects.executors.SpiralPopperEffect;

import data.FireworkData;
import data.SoundData;

import java.util.ArrayList;
import java.util.List;

import misc.EffectsParser;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Loot {

    private FileConfiguration configFile;
    private String lootId;
    /**
     * Starts as ENABLED and is overwritten by any settings group that fails; nothing resets it
     * back to ENABLED afterwards.
     */
    private LootStatus lootStatus;

    /**
     * Per-loot paths start with loot-creator.<id>. The broadcasts, sounds and fireworks paths
     * start with events-settings.loot-<reveal> and carry no loot id, so every loot in one file
     * reads the same lists.
     */
    private final static String LOOT_CREATOR_PATH = "loot-creator.";
    private final static String EVENTS_PATH = "events-settings.loot-";
    private LootSettings lootSettings;
    private AppearanceSettings appearanceSettings;
    /**
     * Each group below exists once per LootReveal value and stays null unless the loot is enabled
     * and its general settings are valid.
     */
    private DuplicatedSettings duplicateDiscovered;
    private DuplicatedSettings duplicateDuplicated;
    private EffectsSettings effectsDiscovered;
    private EffectsSettings effectsDuplicated;
    private BroadcastsSettings broadcastsDiscovered;
    private BroadcastsSettings broadcastsDuplicated;
    private CommandsSettings commandsDiscovered;
    private CommandsSettings commandsDuplicated;
    private SoundsSettings soundsDiscovered;
    private SoundsSettings soundsDuplicated;
    private FireworksSettings fireworksDiscovered;
    private FireworksSettings fireworksDuplicated;

    public Loot(String id, FileConfiguration configFile) {
        // An empty id stops construction at once, leaving configFile, lootId and every settings
        // group null with status ERROR_LOOT_SETTINGS.
        if (id.isEmpty()) {
            this.lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
            return;
        }
        // Both fields must be set before any inner settings class is built, since each one reads
        // them through the enclosing instance.
        this.lootId = id;
        this.configFile = configFile;
        this.lootStatus = LootStatus.ENABLED;
        // LootSettings may set lootStatus to ERROR_LOOT_SETTINGS from inside its own constructor,
        // which is why the status is checked again right after.
        this.lootSettings = new LootSettings();
        // The error check lets a failed loot enter this branch and return with its error status
        // instead of falling to DISABLED; a valid loot whose enabled flag is false goes to
        // DISABLED.
        if (this.lootStatus == LootStatus.ERROR_LOOT_SETTINGS || this.getLootSettings().enabled) {
            if (this.lootStatus == LootStatus.ERROR_LOOT_SETTINGS) {
                return;
            }
            // Order matters for the status: a group built later that fails overwrites the error
            // set by an earlier one.
            this.appearanceSettings = new AppearanceSettings();
            this.duplicateDiscovered = new DuplicatedSettings(LootReveal.DISCOVERED);
            this.duplicateDuplicated = new DuplicatedSettings(LootReveal.DUPLICATED);
            this.effectsDiscovered = new EffectsSettings(LootReveal.DISCOVERED);
            this.effectsDuplicated = new EffectsSettings(LootReveal.DUPLICATED);
            this.broadcastsDiscovered = new BroadcastsSettings(LootReveal.DISCOVERED);
            this.broadcastsDuplicated = new BroadcastsSettings(LootReveal.DUPLICATED);
            this.commandsDiscovered = new CommandsSettings(LootReveal.DISCOVERED);
            this.commandsDuplicated = new CommandsSettings(LootReveal.DUPLICATED);
            this.soundsDiscovered = new SoundsSettings(LootReveal.DISCOVERED);
            this.soundsDuplicated = new SoundsSettings(LootReveal.DUPLICATED);
            this.fireworksDiscovered = new FireworksSettings(LootReveal.DISCOVERED);
            this.fireworksDuplicated = new FireworksSettings(LootReveal.DUPLICATED);
        } else {
            // A disabled loot keeps only its general settings, so the reveal getters return null
            // for it.
            this.lootStatus = LootStatus.DISABLED;
        }
    }

    /**
     * Reads name, enabled, valuable and drop-duplicate from loot-creator.<id>.; missing booleans
     * take the configuration default of false.
     */
    public class LootSettings {
        public String name;
        public boolean enabled;
        public boolean valuable;
        public boolean dropDuplicate;
        LootSettings() {
            try {
                String path = LOOT_CREATOR_PATH + lootId + ".";
                this.name = ConfigParser.getString(configFile, path + "name");
                this.enabled = configFile.getBoolean(path + "enabled");
                this.valuable = configFile.getBoolean(path + "valuable");
                this.dropDuplicate = configFile.getBoolean(path + "drop-duplicate");
                // A missing or empty name is replaced by a visible placeholder and marks
                // ERROR_LOOT_SETTINGS, which the enclosing constructor treats as fatal.
                if (this.name == null || this.name.isEmpty()) {
                    this.name = "§c⚠ The name is null";
                    lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
                }
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
            }
        }
    }

    public class DuplicatedSettings {
        public int dustToGive;
        DuplicatedSettings(LootReveal reveal) {
            try {
                // For loot id gem and DISCOVERED the key is
                // loot-creator.gem.loot-discovered.dust-to-give; a missing key gives getInt's
                // default of 0, not an error.
                String path = LOOT_CREATOR_PATH + lootId + ".loot-" + reveal.name().toLowerCase() + ".";
                this.dustToGive = configFile.getInt(path + "dust-to-give");
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_DUPLICATE_SETTINGS;
            }
        }
    }

    public class AppearanceSettings {
        public Material type;
        public int model;
        public String head;
        AppearanceSettings() {
            try {
                String path = LOOT_CREATOR_PATH + lootId + ".";
                // The data value is split on ';' into a material name and a model number, so
                // STONE;3 gives STONE and 3. A value without a second part throws and is caught
                // below as ERROR_BOX_APPEARANCE.
                String[] appearanceData = configFile.getString(path + "box-appearance.data") != null ? configFile.getString(path + "box-appearance.data").split(";") : null;
                if (appearanceData != null) {
                    // matchMaterial returns null for an unknown name, which counts as an error
                    // only when no head is configured either.
                    this.type = Material.matchMaterial(appearanceData[0]);
                    this.model = Integer.parseInt(appearanceData[1]);
                }
                this.head = configFile.getString(path + "box-appearance.head");
                // Either a resolved material or a non-empty head is enough; model stays 0 when the
                // data value is absent.
                if (this.type == null && (this.head == null || this.head.isEmpty())) {
                    lootStatus = LootStatus.ERROR_BOX_APPEARANCE;
                }
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_BOX_APPEARANCE;
            }
        }
    }

    public class EffectsSettings {
        public ConfettiEffect confettiEffect;
        public SpiralPopperEffect spiralPopper;
        public FireworkShowEffect fireworkShow;
        EffectsSettings(LootReveal reveal) {
            try {
                // Each effect receives the configuration file and the reveal but not the loot id.
                // Any one reporting INVALID marks ERROR_EFFECTS_SETTINGS, while the remaining
                // effects are still built.
                this.confettiEffect = new ConfettiEffect(configFile, reveal);
                if (this.confettiEffect.getStatus() == EffectStatus.INVALID) {
                    lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
                }
                this.spiralPopper = new SpiralPopperEffect(configFile, reveal);
                if (this.spiralPopper.getStatus() == EffectStatus.INVALID) {
                    lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
                }
                this.fireworkShow = new FireworkShowEffect(configFile, reveal);
                if (this.fireworkShow.getStatus() == EffectStatus.INVALID) {
                    lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
                }
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
            }
        }
    }

    public class CommandsSettings {
        public boolean asPlayer;
        public List<String> commands;
        CommandsSettings(LootReveal reveal) {
            try {
                // Reads execute-as-player and commands under loot-creator.<id>.loot-<reveal>. If
                // ConfigParser returned a null list, the ArrayList copy would throw inside the try
                // and be reported as ERROR_COMMANDS_SETTINGS.
                String path = LOOT_CREATOR_PATH + lootId + ".loot-" + reveal.name().toLowerCase() + ".";
                this.asPlayer = configFile.getBoolean(path + "execute-as-player");
                this.commands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_COMMANDS_SETTINGS;
            }
        }
    }

    public class BroadcastsSettings {
        public List<String> broadcasts;
        BroadcastsSettings(LootReveal reveal) {
            try {
                // For DUPLICATED this reads events-settings.loot-duplicated.send-broadcasts.
                String path = EVENTS_PATH + reveal.name().toLowerCase() + ".send-broadcasts";
                this.broadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, path));
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_BROADCASTS_SETTINGS;
            }
        }
    }

    public class SoundsSettings {
        public List<SoundData> sounds;
        SoundsSettings(LootReveal reveal) {
            try {
                String path = EVENTS_PATH + reveal.name().toLowerCase() + ".play-sounds";
                // The list is assigned before parsing, so if an entry throws, the entries parsed
                // before it stay in the list while the status becomes ERROR_SOUNDS_SETTINGS.
                this.sounds = new ArrayList<>();
                for (String sound : configFile.getStringList(path)) {
                    SoundData soundData = EffectsParser.parseSound(sound);
                    this.sounds.add(soundData);
                }
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_SOUNDS_SETTINGS;
            }
        }
    }

    public class FireworksSettings {
        public List<FireworkData> fireworks;
        FireworksSettings(LootReveal reveal) {
            try {
                String path = EVENTS_PATH + reveal.name().toLowerCase() + ".spawn-fireworks";
                // As with sounds, entries parsed before a throwing one are kept, and the status
                // becomes ERROR_FIREWORKS_SETTINGS.
                this.fireworks = new ArrayList<>();
                for (String firework : configFile.getStringList(path)) {
                    FireworkData fireworkData = EffectsParser.parseFirework(firework);
                    this.fireworks.add(fireworkData);
                }
            } catch (Exception ignored) {
                lootStatus = LootStatus.ERROR_FIREWORKS_SETTINGS;
            }
        }
    }

    public FileConfiguration getConfigFile() { return this.configFile; }

    public String getId() {
        return this.lootId;
    }

    public LootStatus getStatus() {
        return this.lootStatus;
    }

    /**
     * Null only when the id was empty.
     */
    public LootSettings getLootSettings() { return this.lootSettings; }

    public AppearanceSettings getAppearanceSettings() { return this.appearanceSettings; }

    public DuplicatedSettings getDuplicateSettings(LootReveal reveal) {
        // Any value other than DISCOVERED, null included, selects the duplicated copy; the result
        // is null when the loot was not fully built.
        return reveal == LootReveal.DISCOVERED ? this.duplicateDiscovered : this.duplicateDuplicated;
    }

    public EffectsSettings getEffectsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? this.effectsDiscovered : this.effectsDuplicated;
    }

    public CommandsSettings getCommandsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? this.commandsDiscovered : this.commandsDuplicated;
    }

    public BroadcastsSettings getBroadcastsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? this.broadcastsDiscovered : this.broadcastsDuplicated;
    }

    public SoundsSettings getSoundsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? this.soundsDiscovered : this.soundsDuplicated;
    }

    public FireworksSettings getFireworksSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? this.fireworksDiscovered : this.fireworksDuplicated;
    }
}
