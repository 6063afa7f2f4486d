/*
 * Lists the upgrade kinds, each bound to the class that loads its levels, and answers per-player
 * questions about them. Ids and config keys come from the constant name. Level limits and dust
 * costs come from the UpgradeData that UpgradeManager registered for the constant, combined with
 * the level stored in the player's PlayerData. The per-player methods take either a UUID or a
 * Player. They return false or 0 when no data or instance is registered, so
 * UpgradeManager.registerData must run before they give real answers.
 */
package com.bellanex.mysteryboxes.data.upgrades;

import com.bellanex.mysteryboxes.data.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.data.upgrades.data.TreasureHunterUpgrade;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Upgrade {
    TIME_BOX(TimeBoxUpgrade.class),
    DUST_COLLECTOR(DustCollectorUpgrade.class),
    TREASURE_HUNTER(TreasureHunterUpgrade.class),
    ;

    private final Class<? extends UpgradeInterface> classInstance;

    private Upgrade(Class<? extends UpgradeInterface> classInstance) {
        this.classInstance = classInstance;
    }

    /**
     * Lowercases the constant name and turns underscores into hyphens, so TREASURE_HUNTER gives
     * treasure-hunter; this id also names the yml file UpgradeManager registers.
     */
    public String getId() {
        return name().toLowerCase().replace("_", "-");
    }


    /**
     * Key under which ConfigAPI holds this upgrade's config, e.g. upgrade_time-box; UpgradeManager
     * registers under the same key.
     */
    public String getConfigId() {
        return "upgrade_" + getId();
    }

    /**
     * Returns null while ConfigAPI has no config under this key; each upgrade class constructor
     * checks for that before reading levels.
     */
    public FileConfiguration getConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());
        if (config == null) { return null; }
        return config.getFileConfig();
    }

    public Class<? extends UpgradeInterface> getClassInstance() {
        return classInstance;
    }

    /**
     * The unchanged node grants every upgrade, while a copy with '*' replaced by the id grants
     * only this one; if the configured node has no '*', both checks are the same.
     */
    public boolean hasPermission(Player player) {
        String permission = PluginPermission.UNLOCK_UPGRADES.get();
        String idPermission = permission.replace("*", this.getId().toLowerCase());
        return player.hasPermission(permission) || player.hasPermission(idPermission);
    }

    /**
     * A stored level below the instance's maximum means another step remains: with three
     * configured entries, levels 0 to 2 can upgrade and 3 cannot.
     */
    public boolean canUpgrade(Object object) {
        UpgradeData data = UpgradeManager.getData(this);
        if (data == null || data.getInstance() == null) { return false; }

        // Any object that is not a UUID is cast to Player.
        PlayerData playerData = PlayerDataManager.getData(object instanceof UUID ? (UUID)object : ((Player)object).getUniqueId());
        int level = playerData.getUpgrade(this);

        return level < data.getInstance().getMaxUpgrade();
    }

    public int getDustCost(Object object) {
        UpgradeData data = UpgradeManager.getData(this);
        if (data == null || data.getInstance() == null) { return 0; }

        PlayerData playerData = PlayerDataManager.getData(object instanceof UUID ? (UUID)object : ((Player)object).getUniqueId());
        Map<Integer, Integer> map = data.getInstance().getDustMap();

        int level = playerData.getUpgrade(this);
        // Clamps the stored level to the map's keys, so the next step at level 0 costs entry 0 and
        // a maxed player with three entries (level 3) sees entry 2.
        if (level < 0) { level = 0; }
        if (level >= map.size()) { level = map.size() - 1; }

        return map.get(level);
    }

    public boolean hasDust(Object object) {
        UpgradeData data = UpgradeManager.getData(this);
        if (data == null) { return false; }

        PlayerData playerData = PlayerDataManager.getData(object instanceof UUID ? (UUID)object : ((Player)object).getUniqueId());

        // Compares the player's dust with getDustCost, which already gives 0 when no instance
        // exists.
        return playerData.getDust() >= this.getDustCost(object);
    }
}
