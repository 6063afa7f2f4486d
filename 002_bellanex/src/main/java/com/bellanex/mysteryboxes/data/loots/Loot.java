package com.bellanex.mysteryboxes.data.loots;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.xer.data.FireworkData;
import com.bellanex.xer.data.SoundData;
import com.bellanex.xer.messaging.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * One entry under loot-creator.<id> in a loot file. Each settings object is an inner class that
 * reads the enclosing lootId and configFile, so those must be set before any settings object is
 * built. A settings object whose load throws keeps null or default fields.
 */
public class Loot {

    private String lootId;
    private LootStatus lootStatus;
    /**
     * Not set by the constructor, so it stays false until setFromSync is called.
     */
    private boolean fromSync;
    private FileConfiguration configFile;
    private String configId;

    private static final String LOOT_CREATOR_PATH = "loot-creator.";
    private static final String EVENTS_PATH = "events-settings.loot-";

    private LootSettings lootSettings;
    private AppearanceSettings appearanceSettings;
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

    /**
     * Creates a new loot.
     *
     * @param lootId     The id of the loot to register.
     * @param configId   The id of the config the loot is in.
     * @param configFile The config file the loot is in.
     */
    public Loot(String lootId, String configId, FileConfiguration configFile) {
        // An empty id marks a loot-settings error and leaves every settings object null.
        if (lootId.isEmpty()) {
            this.lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
            return;
        }
        this.lootId = lootId;
        this.configFile = configFile;
        this.configId = configId;
        // Set before the settings load. Each settings constructor overwrites it with its own error
        // when loading throws, so the last failure wins.
        this.lootStatus = LootStatus.ENABLED;

        // Load the loot settings.
        this.lootSettings = new LootSettings();
        // Only a failure reading the name and flags stops loading. Later failures only record a
        // status, and the remaining settings still load.
        if (this.lootStatus == LootStatus.ERROR_LOOT_SETTINGS) return;

        // Load the other settings.
        this.appearanceSettings = new AppearanceSettings();
        // Each reveal kind reads its own sub-section, e.g. loot-creator.<id>.loot-discovered or
        // loot-creator.<id>.loot-duplicated.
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
    }

    /**
     * Used to hold information about the loot.
     */
    public class LootSettings {

        public String name;
        public boolean valuable;
        public boolean dropDuplicate;

        /**
         * Loads the loot settings.
         */
        LootSettings() {
            try {
                String path = LOOT_CREATOR_PATH + lootId + ".";
                this.name = ConfigParser.getString(configFile, path + "name");
                // A missing or empty name is replaced with a visible red placeholder so the name
                // is never null.
                if (this.name == null || this.name.isEmpty()) this.name = "§c⚠ name=null";
                // Missing flags read as false.
                this.valuable = configFile.getBoolean(path + "valuable");
                this.dropDuplicate = configFile.getBoolean(path + "drop-duplicate");

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the loot duplication.
     */
    public class DuplicatedSettings {

        public int dustToGive;

        /**
         * Loads the duplicate settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        DuplicatedSettings(LootReveal reveal) {
            try {
                // Example: loot id gem with DUPLICATED reads
                // loot-creator.gem.loot-duplicated.dust-to-give; a missing value gives 0.
                String path = LOOT_CREATOR_PATH + lootId + ".loot-" + reveal.name().toLowerCase() + ".";
                this.dustToGive = configFile.getInt(path + "dust-to-give");

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_DUPLICATE_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the appearance of the box.
     */
    public class AppearanceSettings {

        public Material type;
        public String head;
        public int model;

        /**
         * Loads the appearance settings.
         */
        AppearanceSettings() {
            try {
                String path = LOOT_CREATOR_PATH + lootId + ".";
                // Data is "material;model", e.g. "CHEST;3" gives CHEST with model 3. An unknown
                // material leaves type null. A non-numeric model throws and marks an appearance
                // error.
                String data = configFile.getString(path + "box-appearance" + ".data");
                String[] parts = data != null ? data.split(";") : null;
                // A value without a semicolon is ignored, leaving type null and model 0.
                if (parts != null && parts.length > 1) {
                    this.type = Material.matchMaterial(parts[0]);
                    this.model = Integer.parseInt(parts[1]);
                }
                this.head = configFile.getString(path + "box-appearance" + ".head");
                // BARRIER is used only when neither a material nor a head is given; a head alone
                // leaves type null.
                if (this.type == null && (this.head == null || this.head.isEmpty()))
                    this.type = Material.BARRIER;
            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_BOX_APPEARANCE;
            }
        }
    }

    /**
     * Used to hold information about the effects.
     */
    public class EffectsSettings {

        public List<String> effects;

        /**
         * Loads the effect settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        EffectsSettings(LootReveal reveal) {
            try {
                // Read from the file-wide effects-settings section rather than per loot id, so
                // every loot in one file gets the same effect list.
                String path = "effects-settings.loot-" + reveal.name().toLowerCase();
                this.effects = new ArrayList<>(configFile.getStringList(path));

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the commands.
     */
    public class CommandsSettings {

        public boolean asPlayer;
        public List<String> commands;

        /**
         * Loads the command settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        CommandsSettings(LootReveal reveal) {
            try {
                String path = LOOT_CREATOR_PATH + lootId + ".loot-" + reveal.name().toLowerCase() + ".";
                // Defaults to false when execute-as-player is absent.
                this.asPlayer = configFile.getBoolean(path + "execute-as-player");
                this.commands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_COMMANDS_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the broadcasts.
     */
    public class BroadcastsSettings {

        public List<String> broadcasts;

        /**
         * Loads the broadcast settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        BroadcastsSettings(LootReveal reveal) {
            try {
                // Broadcasts, sounds and fireworks come from the file-wide events-settings
                // section, e.g. events-settings.loot-discovered.send-broadcasts, and every loot in
                // the file shares them.
                String path = EVENTS_PATH + reveal.name().toLowerCase() + "." + "send-broadcasts";
                this.broadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, path));

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_BROADCASTS_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the sounds.
     */
    public class SoundsSettings {

        public List<SoundData> sounds;

        /**
         * Loads the sound settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        SoundsSettings(LootReveal reveal) {
            try {
                String path = EVENTS_PATH + reveal.name().toLowerCase() + "." + "play-sounds";
                this.sounds = new ArrayList<>();
                List<String> sounds = configFile.getStringList(path);
                for (String sound : sounds) {
                    SoundData data = SoundData.parseSound(sound);
                    // Unparseable sounds are logged and skipped, so the list holds only parsed
                    // entries.
                    if (data == null) {
                        Main.getPlugin().getLogger().log(Level.WARNING, "LOOT: Failed to parse sound: " + sound);
                        continue;
                    }
                    this.sounds.add(data);
                }

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_SOUNDS_SETTINGS;
            }
        }
    }

    /**
     * Used to hold information about the fireworks.
     */
    public class FireworksSettings {

        public List<FireworkData> fireworks;

        /**
         * Loads the firework settings.
         *
         * @param reveal Where is loot being revealed from.
         */
        FireworksSettings(LootReveal reveal) {
            try {
                String path = EVENTS_PATH + reveal.name().toLowerCase() + "." + "spawn-fireworks";
                this.fireworks = new ArrayList<>();
                List<String> fireworks = configFile.getStringList(path);
                // An exception while parsing stops the loop and marks a fireworks error; entries
                // already added remain.
                for (String firework : fireworks) {
                    this.fireworks.add(FireworkData.parseFirework(firework));
                }

            } catch (Exception e) {
                lootStatus = LootStatus.ERROR_FIREWORKS_SETTINGS;
            }
        }
    }

    /**
     * Gets the id of the loot.
     *
     * @return The id of the loot.
     */
    public String getId() {
        return lootId;
    }

    /**
     * Gets the status of the loot.
     *
     * @return The status of the loot.
     */
    public LootStatus getStatus() {
        return lootStatus;
    }

    /**
     * Gets if the loot is from sync.
     *
     * @return If the loot is from sync.
     */
    public boolean isFromSync() {
        return fromSync;
    }

    /**
     * Sets if the loot is from sync.
     *
     * @param fromSync If the loot is from sync.
     */
    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    /**
     * Gets the config file the loot is in.
     *
     * @return The config file.
     */
    public FileConfiguration getConfigFile() {
        return configFile;
    }

    /**
     * Gets the config id the loot is in.
     *
     * @return The config id.
     */
    public String getConfigId() {
        return configId;
    }

    /**
     * Gets the lootSettings settings.
     *
     * @return The lootSettings settings.
     */
    public LootSettings getLootSettings() {
        return this.lootSettings;
    }

    /**
     * Gets the appearance settings.
     *
     * @return The appearance settings.
     */
    public AppearanceSettings getAppearanceSettings() {
        return this.appearanceSettings;
    }

    /**
     * Gets the duplicate settings.
     *
     * @param reveal Where is loot being revealed from.
     * @return The duplicate settings.
     */
    public DuplicatedSettings getDuplicateSettings(LootReveal reveal) {
        // Any reveal other than DISCOVERED, including null, gets the duplicated settings; the
        // getters below follow the same rule.
        return reveal == LootReveal.DISCOVERED ? duplicateDiscovered : duplicateDuplicated;
    }

    /**
     * Gets the effect settings.
     *
     * @param reveal Where is loot being revealed from.
     * @return The effect settings.
     */
    public EffectsSettings getEffectsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? effectsDiscovered : effectsDuplicated;
    }

    /**
     * Gets the command settings.
     *
     * @param reveal Where is loot being revealed from.
     * @return The command settings.
     */
    public CommandsSettings getCommandsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? commandsDiscovered : commandsDuplicated;
    }

    /**
     * Gets the broadcast settings.
     *
     * @param reveal Where is loot being revealed from.
     * @return The broadcast settings.
     */
    public BroadcastsSettings getBroadcastsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? broadcastsDiscovered : broadcastsDuplicated;
    }

    /**
     * Gets the sound settings.
     *
     * @param reveal Where is loot being revealed from.
     * @return The sound settings.
     */
    public SoundsSettings getSoundsSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? soundsDiscovered : soundsDuplicated;
    }

    /**
     * Gets the fireworks setting.
     *
     * @param reveal Where is loot being revealed from.
     * @return The fireworks setting.
     */
    public FireworksSettings getFireworksSettings(LootReveal reveal) {
        return reveal == LootReveal.DISCOVERED ? fireworksDiscovered : fireworksDuplicated;
    }

    /**
     * Gets the text component that runs /mb listloots when clicked.
     *
     * @return The text component.
     */
    public static TextComponent getListClick() {
        // Clicking runs /mb listloots for the player; hovering shows the shorter prompt.
        TextComponent click = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the list of loots"));
        click.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb listloots"));
        click.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the list").create()));
        return click;
    }
}
