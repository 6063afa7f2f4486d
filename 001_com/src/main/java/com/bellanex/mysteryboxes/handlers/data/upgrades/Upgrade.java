/*
 * Defines the upgrade kinds, and for each one derives its identifiers, loads its config, and
 * answers per-player questions about level, cost and permission. The player checks look up the
 * UpgradeData that UpgradeManager registered for the constant, and read the player's stored level
 * from PlayerDataManager. Each check accepts a UUID or a Player; any other object fails the cast.
 */
package com.bellanex.mysteryboxes.handlers.data.upgrades;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.data.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.data.TreasureHunterUpgrade;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Map;
import java.util.UUID;

import libraries.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Upgrade {

    TIME_BOX(TimeBoxUpgrade.class),

    DUST_COLLECTOR(DustCollectorUpgrade.class),

    TREASURE_HUNTER(TreasureHunterUpgrade.class);

    /**
     * Implementation class that UpgradeData creates reflectively, through its constructor that
     * takes an Upgrade.
     */
    private final Class<? extends UpgradeInterface> classInstance;

    Upgrade(Class<? extends UpgradeInterface> classInstance) {
        this.classInstance = classInstance;
    }

    /**
     * TIME_BOX becomes "time-box". The result feeds the permission node and the config file name.
     */
    public String getId() {
        return name().toLowerCase().replace("_", "-");
    }

    public String getConfigId() {
        return "upgrade_" + getId();
    }

    /**
     * Returns null when ConfigAPI holds no config under getConfigId().
     */
    public FileConfiguration getConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());
        if (config == null) return null;
        return config.getFileConfig();
    }

    public Class<? extends UpgradeInterface> getClassInstance() {
        return classInstance;
    }

    /**
     * Either the wildcard node or the specific node grants access, e.g.
     * "mysteryboxes.upgrade.time-box" for TIME_BOX.
     */
    public boolean hasPermission(Player player) {
        String permissionNode = "mysteryboxes.upgrade.*";
        String permissionNodeId = permissionNode.replace("*", "") + this.getId();

        return player.hasPermission(permissionNode) || player.hasPermission(permissionNodeId);
    }

    /**
     * Compares the stored level with the number of configured levels. With three entries, level 2
     * can still upgrade and level 3 cannot.
     */
    public boolean canUpgrade(Object object) {
        UpgradeData upgradeData = UpgradeManager.getData(this);
        if (upgradeData == null || upgradeData.getInterface() == null) return false;

        int level = PlayerDataManager.getData((object instanceof UUID) ? (UUID) object : ((Player) object).getUniqueId()).getUpgrade(this);
        int maxLevel = upgradeData.getInterface().getMaxLevel();

        return level < maxLevel;
    }

    /**
     * The current level is used as the index into the dust map, so the result is the cost of the
     * next level. Levels past the end are clamped to the last entry: level 5 with three entries
     * costs entry 2.
     */
    public int getDustCost(Object object) {
        UpgradeData upgradeData = UpgradeManager.getData(this);
        if (upgradeData == null || upgradeData.getInterface() == null) return 0;

        PlayerData playerData = PlayerDataManager.getData((object instanceof UUID) ? (UUID) object : ((Player) object).getUniqueId());
        Map<Integer, Integer> dustCost = upgradeData.getInterface().getDustMap();

        int upgradeLevel = playerData.getUpgrade(this);
        if (upgradeLevel < 0) upgradeLevel = 0;
        if (upgradeLevel >= dustCost.size()) upgradeLevel = dustCost.size() - 1;

        return dustCost.get(upgradeLevel);
    }

    public boolean hasDust(Object object) {
        UpgradeData upgradeData = UpgradeManager.getData(this);
        if (upgradeData == null) return false;

        int playerDust = PlayerDataManager.getData((object instanceof UUID) ? (UUID) object : ((Player) object).getUniqueId()).getDust();
        int dustCost = Upgrade.this.getDustCost(object);

        boolean hasEnough = playerDust >= dustCost;

        // When UNLOCK_DUST is true in the main config, this returns true whatever the player's
        // balance.
        return ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST) || hasEnough;
    }
}
