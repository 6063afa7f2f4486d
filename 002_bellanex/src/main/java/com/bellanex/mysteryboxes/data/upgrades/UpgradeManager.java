/*
 * Keeps one UpgradeData per Upgrade constant, rebuilt by registerData and looked up by constant.
 */
package com.bellanex.mysteryboxes.data.upgrades;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

public class UpgradeManager {

    private static CopyOnWriteArrayList<UpgradeData> DATA_LIST = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<UpgradeData> getList() {
        return DATA_LIST;
    }

    /**
     * Linear search that returns null before registerData runs, or for constants that registration
     * never reached.
     */
    public static UpgradeData getData(Upgrade upgrade) {
        return getList().stream().filter(data -> data.getUpgrade() == upgrade).findFirst().orElse(null);
    }


    public static void registerData() {
        try {
            // Clearing first stops a reload from leaving duplicates; if an exception stops the
            // loop, only the constants added so far are kept.
            DATA_LIST.clear();
            for (Upgrade value : Upgrade.values()) {
                String id = value.getId();
                // Registers the file under the key that getConfig reads, so it has to happen
                // before UpgradeData's constructor calls value.getConfig().
                ConfigAPI.registerConfig(value.getConfigId(), "upgrade-", id + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/upgrades", true, Main.getPlugin());

                UpgradeData data = new UpgradeData(value, value.getConfig());
                DATA_LIST.add(data);
            }
        }
        catch(Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "UPGRADE: Failed to register the data.", e);
        }
    }
}
