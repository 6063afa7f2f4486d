/*
 * Holds one UpgradeData per Upgrade constant; registerData rebuilds the list.
 */
package com.bellanex.mysteryboxes.handlers.data.upgrades;

import com.bellanex.mysteryboxes.Main;

import java.util.ArrayList;
import java.util.List;

import libraries.ConfigAPI;

public class UpgradeManager {

    private static List<UpgradeData> DATA_LIST = new ArrayList<>();

    public static List<UpgradeData> getList() {
        return DATA_LIST;
    }

    /**
     * Searches the list linearly for the constant and returns null when it has no entry.
     */
    public static UpgradeData getData(Upgrade upgrade) {
        return getList().stream().filter(upgradeData -> upgradeData.getUpgrade() == upgrade).findFirst().orElse(null);
    }

    public static void registerData() {
        try {
            // Clearing first makes a reload replace the entries instead of adding duplicates.
            DATA_LIST.clear();

            for (Upgrade upgrade : Upgrade.values()) {
                String id = upgrade.getId();
                // Registers the config before UpgradeData is built, because both UpgradeData and
                // the implementation read it through upgrade.getConfig().
                ConfigAPI.registerConfig(upgrade.getConfigId(), "upgrade-", id + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/upgrades", true, Main.getPlugin());
                UpgradeData upgradeData = new UpgradeData(upgrade, upgrade.getConfig());
                DATA_LIST.add(upgradeData);
            }
        }
        catch (Exception e) {
            // An exception ends the loop, so constants after the failing one get no entry.
            Main.getPlugin().getLogger().warning("Failed to register upgrades.");
            e.printStackTrace();
        }
    }
}
