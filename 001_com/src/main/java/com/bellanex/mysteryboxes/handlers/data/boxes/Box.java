/*
 * Holds one box definition read from its YAML file, together with the open, craft and gift actions
 * on it. The constructor builds the inner settings objects in a fixed order. Each settings object
 * reads its own config section, and its catch blocks record an error status instead of throwing,
 * so the status ends as the last problem written. Construction stops early for an empty id, a
 * box-settings error or a disabled box, which leaves the later settings and the loot map unset.
 * The actions read player state from PlayerDataManager and then start an open or craft event or
 * update gift data directly.
 */
package com.bellanex.mysteryboxes.handlers.data.boxes;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.crafting.CraftEvent;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.OpenEventData;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootManager;
import com.bellanex.mysteryboxes.handlers.data.loots.LootStatus;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeStatus;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Box {

    private String boxId;
    /**
     * Set by the constructor and by the inner settings constructors. A later assignment overwrites
     * an earlier one, so for example a loot error replaces an earlier crafting error.
     */
    private BoxStatus boxStatus;
    /**
     * Maps each assigned loot to the chance parsed from its config entry.
     */
    private Map<Loot, Double> loots;
    private BoxSettings boxSettings;

    /**
     * An inner, non-static class, so it reads the outer configFile and writes the outer boxStatus.
     * It must therefore be built after configFile is assigned.
     */
    public class BoxSettings {
        public boolean enabled;
        public int priority;
        public String name;
        public List<String> description;
        public Material type;
        public int model;
        public String head;

        BoxSettings() {
            try {
                String p = "box-settings.";
                this.enabled = configFile.getBoolean(p + "enabled");
                this.priority = configFile.getInt(p + "priority");
                this.description = ConfigParser.getStringList(configFile, p + "description");
                this.name = ConfigParser.getString(configFile, p + "name");
                // A missing or empty name gets a visible placeholder and an error status, and the
                // rest of the block still runs.
                if (name == null || name.isEmpty()) {
                    this.name = "§c⚠ The name is null";
                    boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
                }

                // An unknown material name leaves type null and sets the error status. Any
                // exception thrown in this block is caught below with the same status.
                this.type = Material.matchMaterial(ConfigParser.getString(configFile, p + "type"));
                if (type == null) boxStatus = BoxStatus.ERROR_BOX_SETTINGS;

                this.model = configFile.getInt(p + "model");

                this.head = configFile.getString(p + "head");
                // Falls back to the custom-head key only when head is missing or empty.
                if (head == null || head.isEmpty()) this.head = configFile.getString(p + "custom-head");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
            }
        }
    }

    public BoxSettings getBoxSettings() {
        return boxSettings;
    }

    private OpeningSettings openingSettings;

    public class OpeningSettings {
        public boolean canBeOpened;
        public Theme forceTheme;
        public SongData forceSongData;

        OpeningSettings() {
            try {
                String p = "opening-settings.";
                this.canBeOpened = configFile.getBoolean(p + "can-be-opened");

                String inlineTheme = configFile.getString(p + "force-theme");
                // Substituting the literal "null" gives the comparison a non-null string.
                // forceTheme is then set only if a Theme constant has that name, ignoring case,
                // and otherwise stays null.
                if (inlineTheme == null) inlineTheme = "null";
                for (Theme theme : Theme.values()) {
                    if (inlineTheme.equalsIgnoreCase(theme.name())) {
                        this.forceTheme = theme;
                    }
                }

                String inlineSong = configFile.getString(p + "force-song");
                if (inlineSong == null) inlineSong = "null";
                this.forceSongData = SongManager.getData(inlineSong);
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_OPENING_SETTINGS;
            }
        }
    }

    public OpeningSettings getOpeningSettings() {
        return openingSettings;
    }

    private CraftingSettings craftingSettings;

    public class CraftingSettings {
        public boolean showInMenu;
        public boolean canBeCrafted;
        public int dustCost;

        CraftingSettings() {
            try {
                String p = "crafting-settings.";
                this.showInMenu = configFile.getBoolean(p + "show-in-menu");
                this.canBeCrafted = configFile.getBoolean(p + "can-be-crafted");
                this.dustCost = configFile.getInt(p + "dust-cost");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_CRAFTING_SETTINGS;
            }
        }
    }

    public CraftingSettings getCraftingSettings() {
        return craftingSettings;
    }

    private GiftingSettings giftingSettings;

    public class GiftingSettings {
        public boolean showInMenu;
        public boolean canBeGifted;
        public int dustReward;

        GiftingSettings() {
            try {
                String p = "gifting-settings.";
                this.showInMenu = configFile.getBoolean(p + "show-in-menu");
                this.canBeGifted = configFile.getBoolean(p + "can-be-gifted");
                this.dustReward = configFile.getInt(p + "dust-reward");
                // A negative reward flags the box, but the value is still stored.
                if (dustReward < 0) boxStatus = BoxStatus.ERROR_GIFTING_SETTINGS;
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_GIFTING_SETTINGS;
            }
        }
    }

    public GiftingSettings getGiftingSettings() {
        return giftingSettings;
    }

    private ParticleSettings particleSettings;

    public class ParticleSettings {
        public List<String> spiralParticles;
        public List<String> explosionParticles;
        public List<String> idleParticles;

        ParticleSettings() {
            try {
                String p = "particle-settings.";
                this.spiralParticles = ConfigParser.getStringList(configFile, p + "spiral-particles");
                this.explosionParticles = ConfigParser.getStringList(configFile, p + "explosion-particles");
                this.idleParticles = ConfigParser.getStringList(configFile, p + "idle-particles");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_PARTICLE_SETTINGS;
            }
        }
    }

    public ParticleSettings getAnimationSettings() {
        return particleSettings;
    }

    private FileConfiguration configFile;

    /**
     * Builds a box in one pass. Callers must check getStatus rather than expect an exception,
     * since every error becomes a status.
     */
    public Box(String boxId, FileConfiguration file) {
        // An empty id returns at once. The box then has no id, no config and no settings, only the
        // error status.
        if (boxId.isEmpty()) {
            boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
            return;
        }

        this.boxId = boxId;
        this.configFile = file;
        boxStatus = BoxStatus.ENABLED;
        loots = new HashMap<>();

        boxSettings = new BoxSettings();

        // When box settings failed or the box is disabled, the constructor returns before the
        // opening, crafting, gifting and particle settings are built. Their getters then return
        // null for this box.
        if (boxStatus != BoxStatus.ERROR_BOX_SETTINGS) {
            if (!getBoxSettings().enabled) {
                boxStatus = BoxStatus.DISABLED;
                return;
            }
        } else {
            return;
        }

        openingSettings = new OpeningSettings();
        craftingSettings = new CraftingSettings();
        giftingSettings = new GiftingSettings();
        particleSettings = new ParticleSettings();

        try {
            // An entry such as "id:common;chance:50" has its prefixes stripped to "common;50" and
            // is split into ["common", "50"]. Entries whose id resolves to no loot are dropped. A
            // chance that does not parse throws, and the catch below records a loot error. When an
            // id repeats, the later entry's chance replaces the earlier one.
            this.configFile.getStringList("opening-settings.loots-assigned").stream()
                    .map(data -> data.replaceAll("(id|chance):", "").split(";"))
                    .filter(data -> data.length >= 1 && LootManager.getLoot(data[0]) != null)
                    .filter(data -> data.length >= 2 || LootManager.getLoot(data[0]).getStatus() == LootStatus.ENABLED)
                    .forEach(data -> loots.put(LootManager.getLoot(data[0]), Double.parseDouble(data[1])));

            // A single loot that is not enabled is enough to flag the whole box.
            for (Loot l : loots.keySet()) {
                if (l.getStatus() != LootStatus.ENABLED) {
                    boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
                    break;
                }
            }

            // A box that ends with no loots is treated as a loot error as well.
            if (loots.size() == 0) {
                boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
            }
        } catch (Exception e) {
            boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
        }
    }

    public FileConfiguration getConfigFile() {
        return configFile;
    }

    public String getId() {
        return boxId;
    }

    public BoxStatus getStatus() {
        return boxStatus;
    }

    public Map<Loot, Double> getLoots() {
        return loots;
    }

    /**
     * Passes with either the wildcard node or the node for this box id. For example, id "rare"
     * checks "mysteryboxes.open.rare".
     */
    public boolean hasOpenPermission(Player player) {
        String parent = "mysteryboxes.open.*";
        String node = parent.replace("*", "") + getId();
        return player.hasPermission(parent) || player.hasPermission(node);
    }

    public boolean hasCraftPermission(Player player) {
        String parent = "mysteryboxes.craft.*";
        String node = parent.replace("*", "") + getId();
        return player.hasPermission(parent) || player.hasPermission(node);
    }

    public boolean hasGiftPermission(Player player) {
        String parent = "mysteryboxes.gift.*";
        String node = parent.replace("*", "") + getId();
        return player.hasPermission(parent) || player.hasPermission(node);
    }

    /**
     * Opens the box stored in the player's OpeningData, which is not necessarily this instance.
     * Nothing happens without a chosen vault, a chosen box and a nonzero count.
     */
    public void openBox(Player player) {

        PlayerData playerData = PlayerDataManager.getData(player);

        OpeningData data = playerData.getOpeningData();
        Vault vault = data.getChosenVault();
        if (vault == null) return;

        Box box = data.getChosenBox();
        int boxesAmount = data.getBoxesToOpen();

        if (box == null || boxesAmount == 0) return;

        UpgradeData upgradeData = UpgradeManager.getData(Upgrade.TIME_BOX);
        UpgradeInterface upgradeInterface = upgradeData != null ? upgradeData.getInterface() : null;

        // When the TIME_BOX upgrade has an interface, the count is capped at its max level. For
        // example, 10 requested with a max level of 5 opens 5.
        if (upgradeInterface != null) {
            int maxBoxOpening = upgradeInterface.getMaxLevel();

            if (boxesAmount > maxBoxOpening) {
                boxesAmount = maxBoxOpening;
            }
        }

        Theme theme = playerData.getChosenTheme();
        // A forced theme overrides the player's choice. The chosen theme is dropped to null only
        // if its data exists and is not enabled; a theme with no data is kept.
        if (box.getOpeningSettings().forceTheme != null) {
            theme = box.getOpeningSettings().forceTheme;
        }
        ThemeData themeData = ThemeManager.getData(theme);
        if (themeData != null && themeData.getStatus() != ThemeStatus.ENABLED) theme = null;

        SongData songData = SongManager.getData(playerData.getChosenSongId());
        if (box.getOpeningSettings().forceSongData != null) {
            songData = box.getOpeningSettings().forceSongData;
        }

        OpenEventData openEventData = new OpenEventData();
        openEventData.box = box;
        openEventData.boxesToOpen = boxesAmount;
        openEventData.vault = vault;
        openEventData.forceTheme = theme;
        openEventData.forceSongData = songData;

        OpenEvent event = new OpenEvent(player, openEventData);
        event.openBox();

        // The running event is stored on the player after it has been started.
        playerData.setOpenExecutor(event);

        // Clearing the selection makes a repeat call without a new selection return at the box and
        // count check above.
        data.setChosenBox(null);
        data.setBoxesToOpen(0);
    }

    public void craftBox(Player player) {
        PlayerData playerData = PlayerDataManager.getData(player);

        OpeningData openingData = playerData.getOpeningData();
        Vault vault = openingData.getChosenVault();
        if (vault == null) return;

        // Passes this box itself, unlike openBox, together with the player's chosen vault.
        CraftEvent craftEvent = new CraftEvent(player, this, vault);
        craftEvent.craftBox();
    }

    public void giftBox(Player sender, Player receiver) {

        // Sender

        PlayerData senderData = PlayerDataManager.getData(sender);

        // Takes one gift of this box from the sender and adds this box's dust reward to the
        // sender. The current gift count is not checked here.
        senderData.setGifts(this, senderData.getGifts(this) - 1);
        senderData.setDust(senderData.getDust() + getGiftingSettings().dustReward);
        senderData.setStatistic(Statistic.GIFTS_SENT, senderData.getStatistic(Statistic.GIFTS_SENT) + 1);
        senderData.setTimestamp(Timestamp.GIFT_SENT, System.currentTimeMillis());

        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_SEND)) {
            line = line.replace("{SENDER}", sender.getName()).replace("{RECEIVER}", receiver.getName());
            // Placeholders are translated with the sender as context, and the receiver's messages
            // below use the sender in the same way.
            line = GeneralPlaceholders.translate(sender, this, line);

            sender.sendMessage(line);
        }
        sender.playSound(sender.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 2);

        // Receiver

        PlayerData receiverData = PlayerDataManager.getData(receiver);

        // The receiver gains one box of this type and one received-gift count.
        receiverData.setBoxes(this, receiverData.getBoxes(this) + 1);
        receiverData.setStatistic(Statistic.GIFTS_RECEIVED, receiverData.getStatistic(Statistic.GIFTS_RECEIVED) + 1);
        receiverData.setTimestamp(Timestamp.GIFT_RECEIVED, System.currentTimeMillis());

        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_RECEIVE)) {
            line = line.replace("{SENDER}", sender.getName()).replace("{RECEIVER}", receiver.getName());
            line = GeneralPlaceholders.translate(sender, this, line);

            receiver.sendMessage(line);
        }
        receiver.playSound(receiver.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
    }
}
