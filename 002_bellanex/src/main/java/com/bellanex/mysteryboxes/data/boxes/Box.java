/*
 * Turns one box's YAML configuration into a usable box. The constructor reads the box-settings
 * section first and stops early when that section fails or the box is disabled. Otherwise it reads
 * the opening, crafting, gifting and particle sections into inner objects and resolves the
 * assigned loots into a loot-to-chance map. The inner settings classes read the outer configFile
 * and write the shared boxStatus when their section throws, so configFile must be assigned before
 * any of them is built. openBox and craftBox gather data and fire plugin events, giftBox changes
 * two players' data directly, and getItem builds the display item.
 */
package com.bellanex.mysteryboxes.data.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.events.plugin.BoxCraft.PlayerBoxCraftEvent;
import com.bellanex.mysteryboxes.events.plugin.BoxOpen.PlayerBoxOpenEvent;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;
import com.bellanex.xer.item.ItemUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utils.PlayerUtils;
import utils.PluginUtils;

public class Box {

    private FileConfiguration configFile;
    /**
     * Comes from the file name given by BoxManager; it is matched ignoring case there and
     * lowercased when building permission nodes.
     */
    private String boxId;

    /**
     * Stays ENABLED only when every section parsed and at least one enabled loot was attached;
     * otherwise it holds the last error written, since each settings constructor and the loot step
     * overwrite it on failure.
     */
    private BoxStatus boxStatus;
    /**
     * Plain flag changed only through setFromSync; nothing in this class reads it.
     */
    private boolean fromSync;
    /**
     * Maps each attached loot to the chance from its config entry; a loot listed twice keeps the
     * chance of the later entry. Stays null when the id is empty.
     */
    private Map<Loot, Double> loots;
    /**
     * Counts loots skipped because they are missing or disabled; a file{} entry that matches no
     * loot at all is only logged, not counted.
     */
    private int lootsFailed;

    private BoxSettings boxSettings;
    private OpeningSettings openingSettings;
    private CraftingSettings craftingSettings;
    private GiftingSettings giftingSettings;
    private ParticleSettings particleSettings;

    public Box(String idToReg, FileConfiguration configFile) {
        // An empty id leaves configFile, loots and every settings object null, so callers must
        // check the status before using them.
        if (idToReg.isEmpty()) {
            boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
            return;
        }
        boxId = idToReg;
        this.configFile = configFile;

        boxStatus = BoxStatus.ENABLED;
        loots = new HashMap<>();

        this.boxSettings = new BoxSettings();

        // BoxSettings reports failure only through boxStatus, so this check must come after it is
        // built and before enabled is read.
        if (boxStatus == BoxStatus.ERROR_BOX_SETTINGS) return;
        // In Bukkit a missing boolean key reads as false, so a box without the enabled key is
        // treated as disabled and its other sections are never parsed.
        if (!getBoxSettings().enabled) { //cancel if box is disabled
            boxStatus = BoxStatus.DISABLED;
            return;
        }

        // Any of these constructors may overwrite boxStatus with its own error, but none of them
        // stops the next one or the loot parsing from running.
        this.openingSettings = new OpeningSettings();
        this.craftingSettings = new CraftingSettings();
        this.giftingSettings = new GiftingSettings();
        this.particleSettings = new ParticleSettings();

        try {

            //loots
            List<String> lootsAssigned = configFile.getStringList("opening-settings.loots-assigned");
            // Each entry is a pipe-separated list of parts. For example "id{gem} | chance{12.5}"
            // splits into "id{gem}" and "chance{12.5}", giving lootId gem and chance 12.5. Unknown
            // parts are ignored, and an entry with neither id{} nor file{} adds nothing.
            for (String lootParts : lootsAssigned) {
                String[] parts = lootParts.split("\\|");

                String lootId = null;
                String fileName = null;
                // Stays zero when the chance part is absent or cannot be parsed, so such a loot is
                // still attached, only with zero chance.
                double chance = 0;

                for (String part : parts) {
                    part = part.trim();

                    if (part.startsWith("id{") && part.endsWith("}")) {
                        // The offsets strip the 3-character "id{" prefix and the closing brace; 5
                        // and 7 below do the same for "file{" and "chance{".
                        lootId = part.substring(3, part.length() - 1);
                    } else if (part.startsWith("file{") && part.endsWith("}")) {
                        fileName = part.substring(5, part.length() - 1);
                    } else if (part.startsWith("chance{") && part.endsWith("}")) {
                        String chanceStr = part.substring(7, part.length() - 1);
                        try {
                            chance = Double.parseDouble(chanceStr);
                        } catch (NumberFormatException e) {
                            Main.getPlugin().getLogger().log(Level.WARNING, "BOX: Invalid chance value in '" + lootParts + "' for '" + idToReg + "'. Defaulting to zero.");
                        }
                    }
                }

                // Process by ID, otherwise by file
                if (lootId != null) {
                    processLootById(lootId, chance, lootParts, idToReg);
                } else if (fileName != null) {
                    processLootByFile(fileName, chance, lootParts, idToReg);
                }
            }

            // Runs after all entries are processed, so the box fails as a whole when nothing
            // usable was attached.
            checkLootStatus();

        } catch (Exception e) {
            // Any exception during loot parsing marks the loot settings as broken and replaces an
            // earlier settings error.
            boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
            return;
        }
    }

    /**
     * Looks up a single loot by id. A missing or non-ENABLED loot is logged, counted in
     * lootsFailed and left out of the map.
     */
    private void processLootById(String lootId, double chance, String lootParts, String idToReg) {
        Loot loot = LootManager.getLoot(lootId);
        if (loot == null || loot.getStatus() != LootStatus.ENABLED) {
            Main.getPlugin().getLogger().log(Level.WARNING, "BOX: Skipping '" + lootParts + "' for '" + idToReg + "' because the loot is invalid or disabled.");
            lootsFailed++;
            return;
        }
        loots.put(loot, chance);
    }

    /**
     * Attaches every loot whose config id equals the given file name, each with the same chance;
     * e.g. a file holding three enabled loots with chance 5 adds three entries of 5.0. Disabled
     * loots are logged and counted one by one.
     */
    private void processLootByFile(String fileName, double chance, String lootParts, String idToReg) {
        List<Loot> matchingLoots = LootManager.getList().stream()
                .filter(loot -> loot.getConfigId().equals(fileName))
                .toList();

        if (matchingLoots.isEmpty()) {
            Main.getPlugin().getLogger().log(Level.WARNING, "BOX: Skipping '" + lootParts + "' for '" + idToReg + "' because no loot found with the file name: " + fileName);
            return;
        }

        for (Loot loot : matchingLoots) {
            if (loot.getStatus() == LootStatus.ENABLED) {
                loots.put(loot, chance);
            } else {
                Main.getPlugin().getLogger().log(Level.WARNING, "BOX: Skipping loot '" + loot.getId() + "' from file '" + fileName + "' for '" + idToReg + "' because the loot is disabled.");
                lootsFailed++;
            }
        }
    }

    /**
     * Sets ERROR_LOOT_SETTINGS when any attached loot is not ENABLED at this point, or when the
     * map is empty, such as when every entry failed; otherwise the status is left as it was.
     */
    private void checkLootStatus() {
        for (Loot loot : loots.keySet()) {
            if (loot.getStatus() != LootStatus.ENABLED) {
                boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
                return;
            }
        }
        if (loots.isEmpty()) {
            boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
        }
    }

    /**
     * Reads the box-settings section. Any exception sets ERROR_BOX_SETTINGS and leaves the later
     * fields at their defaults.
     */
    public class BoxSettings {

        public boolean enabled;
        public int priority;
        public String name;
        public List<String> description;
        public Material type;
        public String head;
        public int model;

        BoxSettings() {
            try {
                String path = "box-settings.";
                enabled = configFile.getBoolean(path + "enabled");
                priority = configFile.getInt(path + "priority");
                description = ConfigParser.getStringList(configFile, path + "description");
                name = ConfigParser.getString(configFile, path + "name");
                // A missing or empty name is replaced by a visible red warning text, so the item
                // never shows a blank name.
                if (name == null || name.isEmpty()) name = "§c⚠ name=null";
                String typeName = ConfigParser.getString(configFile, path + "type");
                // matchMaterial returns null for an unknown name, which is then treated like a
                // missing type.
                type = typeName != null ? Material.matchMaterial(typeName) : null;
                head = configFile.getString(path + "head");
                // BARRIER is used only when neither a material nor a head is given; with a head
                // present, type may stay null and getItem relies on the head.
                if (type == null && (head == null || head.isEmpty())) type = Material.BARRIER;
                model = configFile.getInt(path + "model");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
                return;
            }
        }

    }

    /**
     * Reads opening-settings; an exception sets ERROR_OPENING_SETTINGS.
     */
    public class OpeningSettings {

        public boolean canBeOpened;
        public boolean oneAtTime;
        public Theme forceTheme;
        public SongData forceSongData;

        OpeningSettings() {
            try {
                String path = "opening-settings.";
                canBeOpened = configFile.getBoolean(path + "can-be-opened");
                oneAtTime = configFile.getBoolean(path + "one-at-a-time");
                String forceThemeValue = configFile.getString(path + "force-theme");
                if (forceThemeValue != null) {
                    // Matches a Theme constant by name, ignoring case. An unknown value leaves
                    // forceTheme null, so openBox falls back to the player's chosen theme.
                    forceTheme = Arrays.stream(Theme.values())
                            .filter(theme -> theme.name().equalsIgnoreCase(forceThemeValue))
                            .findFirst()
                            .orElse(null);
                }
                String forceSongId = configFile.getString(path + "force-song");
                if (forceSongId != null) {
                    // When this is non-null, it replaces the player's chosen song in openBox.
                    forceSongData = SongManager.getData(forceSongId);
                }
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_OPENING_SETTINGS;
                return;
            }
        }

    }

    /**
     * Reads crafting-settings, where missing keys read as false or 0; an exception sets
     * ERROR_CRAFTING_SETTINGS.
     */
    public class CraftingSettings {

        public boolean showInMenu;
        public boolean canBeCrafted;
        public int dustCost;

        CraftingSettings() {
            try {
                String path = "crafting-settings.";
                showInMenu = configFile.getBoolean(path + "show-in-menu");
                canBeCrafted = configFile.getBoolean(path + "can-be-crafted");
                dustCost = configFile.getInt(path + "dust-cost");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_CRAFTING_SETTINGS;
                return;
            }
        }

    }

    /**
     * Reads gifting-settings, where missing keys read as false or 0; an exception sets
     * ERROR_GIFTING_SETTINGS.
     */
    public class GiftingSettings {

        public boolean showInMenu;
        public boolean canBeGifted;
        public int dustReward;

        GiftingSettings() {
            try {
                String path = "gifting-settings.";
                showInMenu = configFile.getBoolean(path + "show-in-menu");
                canBeGifted = configFile.getBoolean(path + "can-be-gifted");
                dustReward = configFile.getInt(path + "dust-reward");
                // Clamped so that giftBox never takes dust from the sender; e.g. -10 in the file
                // becomes 0.
                if (dustReward < 0) dustReward = 0;
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_GIFTING_SETTINGS;
                return;
            }
        }

    }

    /**
     * Holds the three particle lists as raw strings; an exception sets ERROR_PARTICLE_SETTINGS.
     */
    public class ParticleSettings {

        public List<String> spiralParticles;
        public List<String> explosionParticles;
        public List<String> idleParticles;

        ParticleSettings() {
            try {
                String path = "particle-settings.";
                spiralParticles = ConfigParser.getStringList(configFile, path + "spiral-particles");
                explosionParticles = ConfigParser.getStringList(configFile, path + "explosion-particles");
                idleParticles = ConfigParser.getStringList(configFile, path + "idle-particles");
            } catch (Exception e) {
                boxStatus = BoxStatus.ERROR_PARTICLE_SETTINGS;
                return;
            }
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

    public boolean isFromSync() {
        return fromSync;
    }

    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    public Map<Loot, Double> getLoots() {
        return loots;
    }

    public int getLootsFailed() {
        return lootsFailed;
    }

    public BoxSettings getBoxSettings() {
        return boxSettings;
    }

    public OpeningSettings getOpeningSettings() {
        return openingSettings;
    }

    public CraftingSettings getCraftingSettings() {
        return craftingSettings;
    }

    public GiftingSettings getGiftingSettings() {
        return giftingSettings;
    }

    /**
     * Returns the object read from the particle-settings section.
     */
    public ParticleSettings getAnimationSettings() {
        return particleSettings;
    }

    /**
     * Passes when the player holds either the configured open permission itself or that permission
     * with "*" replaced by the lowercased box id; e.g. a node ending in ".*" for box Common
     * becomes one ending in ".common".
     */
    public boolean hasOpenPermission(Player p) {
        String permission = PluginPermission.UNLOCK_BOX_OPEN.get();
        String permissionItem = permission.replace("*", getId().toLowerCase());
        return p.hasPermission(permission) || p.hasPermission(permissionItem);
    }

    /**
     * Does the same wildcard-or-specific check as hasOpenPermission, using the craft permission.
     */
    public boolean hasCraftPermission(Player p) {
        String permission = PluginPermission.UNLOCK_BOX_CRAFT.get();
        String permissionItem = permission.replace("*", getId().toLowerCase());
        return p.hasPermission(permission) || p.hasPermission(permissionItem);
    }

    /**
     * Does the same wildcard-or-specific check as hasOpenPermission, using the gift permission.
     */
    public boolean hasGiftPermission(Player p) {
        String permission = PluginPermission.UNLOCK_BOX_GIFT.get();
        String permissionItem = permission.replace("*", getId().toLowerCase());
        return p.hasPermission(permission) || p.hasPermission(permissionItem);
    }

    /**
     * Works out how many boxes to open and which theme and song to use, then fires
     * PlayerBoxOpenEvent with them and the clicked vault; no player data is changed here.
     */
    public void openBox(Player opener) {
        PlayerData pd = PlayerDataManager.getData(opener);

        int boxesToOpen = pd.getPlayerOpening().getBoxesToOpen();
        UpgradeData timeBoxData = UpgradeManager.getData(Upgrade.TIME_BOX);
        UpgradeInterface timeBox = timeBoxData != null ? timeBoxData.getInstance() : null;
        if (timeBox != null) {
            // When the time-box upgrade exists, the player may open at most its bonus plus one;
            // e.g. a bonus of 2 caps a request of 5 at 3. The cast truncates, so a bonus of 1.5
            // allows 2.
            double maxBoxes = timeBox.getBonus(opener) + 1;
            if (boxesToOpen > maxBoxes) boxesToOpen = (int) maxBoxes;
        }

        //get the theme
        Theme theme = pd.getChosenTheme();
        if (getOpeningSettings().forceTheme != null)
            theme = getOpeningSettings().forceTheme;

        //get the song
        SongData songData = SongManager.getData(pd.getChosenSongId());
        if (getOpeningSettings().forceSongData != null)
            songData = getOpeningSettings().forceSongData;

        //run event
        PlayerBoxOpenEvent event = new PlayerBoxOpenEvent(opener);
        event.setBox(this);
        event.setBoxesToOpen(boxesToOpen);
        event.setVault(pd.getClickedVault());
        event.setSongData(songData);
        event.setTheme(theme);
        Bukkit.getPluginManager().callEvent(event);

        return;
    }

    /**
     * Fires PlayerBoxCraftEvent carrying this box and the vault the player last clicked; dustCost
     * is not read in this method.
     */
    public void craftBox(Player opener) {
        PlayerData pd = PlayerDataManager.getData(opener);

        Vault vault = pd.getClickedVault();

        //run event
        PlayerBoxCraftEvent event = new PlayerBoxCraftEvent(opener);
        event.setBox(this);
        event.setVault(vault);
        Bukkit.getPluginManager().callEvent(event);

        return;
    }

    /**
     * The sender loses one gift of this id and gains dustReward dust, and the receiver gains one
     * box of this id. Each side's statistic and timestamp are updated before its messages and
     * sound. No count check happens here, so callers must make sure the sender has a gift to
     * spend.
     */
    public void giftBox(Player sender, Player receiver) {

        //sender
        PlayerData senderData = PlayerDataManager.getData(sender);
        // Gifts and boxes are separate counters: the sender spends from gifts while the receiver
        // is credited in boxes.
        senderData.setGifts(getId(), senderData.getGifts(getId()) - 1);
        senderData.setDust(senderData.getDust() + getGiftingSettings().dustReward);
        senderData.getStatistics().set(StatisticType.GIFTS_SENT, senderData.getStatistics().get(StatisticType.GIFTS_SENT) + 1);
        senderData.getTimestamps().set(TimestampType.GIFT_SENT, System.currentTimeMillis());
        // {SENDER} and {RECEIVER} are replaced before the general placeholders are translated.
        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_SEND)) {
            line = line
                    .replace("{SENDER}", sender.getName())
                    .replace("{RECEIVER}", receiver.getName());
            line = GeneralPlaceholders.translate(sender, this, line);
            sender.sendMessage(line);
        }
        sender.playSound(sender.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 2f);

        //receiver
        PlayerData receiverData = PlayerDataManager.getData(receiver);
        receiverData.setBoxes(getId(), receiverData.getBoxes(getId()) + 1);
        receiverData.getStatistics().set(StatisticType.GIFTS_RECEIVED, receiverData.getStatistics().get(StatisticType.GIFTS_RECEIVED) + 1);
        receiverData.getTimestamps().set(TimestampType.GIFT_RECEIVED, System.currentTimeMillis());
        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_RECEIVE)) {
            line = line
                    .replace("{SENDER}", sender.getName())
                    .replace("{RECEIVER}", receiver.getName());
            // Placeholders are resolved for the sender here as well, so player-specific values in
            // the receive message describe the sender.
            line = GeneralPlaceholders.translate(sender, this, line);
            receiver.sendMessage(line);
        }
        receiver.playSound(receiver.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);

        return;
    }

    //Getters
    public ItemStack getItem(Player player, boolean addMeta) {
        //setup item
        ItemStack item = ItemUtils.getItem(getBoxSettings().type, 1, true, null, null);
        // The head is translated for this player first; a non-empty result replaces the material
        // item with a head item, so the head wins over the type.
        String headBase64 = GeneralPlaceholders.translate(player, getBoxSettings().head);
        if (!PluginUtils.isEmpty(headBase64))
            item = PlayerUtils.parseHead(headBase64);
        // Without meta, the caller gets only the bare material or head item, with no name or lore.
        if (!addMeta) return item;

        //setup variables
        String name = GeneralPlaceholders.translate(player, getBoxSettings().name);
        // Name and lore are translated for each player, so the same box can show different text to
        // different players.
        List<String> lore = GeneralPlaceholders.translate(player, getBoxSettings().description);

        //apply item meta
        ItemUtils.setName(item, name);
        ItemUtils.setLore(item, lore);

        return item;
    }

}
