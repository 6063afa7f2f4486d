/*
 * Keeps the process-wide list of loaded upgrades. registerUpgrades registers one config file per
 * UpgradeType, builds an Upgrade from it and keeps the upgrade unless its general settings failed;
 * the getters read that list.
 */
package com.bellanex.mysteryboxes.core.managers.upgrades;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class UpgradeManager {

    /**
     * Shared static state that registerUpgrades clears and refills; getUpgradeList returns the
     * live list.
     */
    private static List<Upgrade> upgradeList = new ArrayList<>();

    //region getters


    public static List<Upgrade> getUpgradeList() {
        return upgradeList;
    }

    /**
     * Returns the first upgrade of the given type, or null when that type was skipped or not
     * registered.
     */
    public static Upgrade getUpgrade(Upgrade.UpgradeType type) {
        for (Upgrade upgrade : upgradeList) {
            if(upgrade.getUpgradeType() != type) continue;
            return upgrade;
        }
        return null;
    }

    //endregion

    public static void registerUpgrades(){
        try {
            // Clearing first lets a reload replace the list instead of adding duplicates. An
            // exception midway leaves only the upgrades added so far.
            upgradeList.clear();
            for(Upgrade.UpgradeType type : Upgrade.UpgradeType.values()){
                String upgradeId = type.getId();
                // Registers the file under the key upgrade_<id> that UpgradeType.getConfig looks
                // up, so it must run before the Upgrade is built.
                ConfigAPI.registerConfig("upgrade_" + upgradeId, "upgrade-", upgradeId + ".yml",
                        Main.getPlugin().getDataFolder().getPath() + "/config/upgrades", true, Main.getPlugin());
                Upgrade upgrade = new Upgrade(type, type.getConfig());
                // Only a general-section failure excludes an upgrade. DISABLED upgrades and those
                // with item or level errors are still listed.
                if(upgrade.getUpgradeStatus() == Upgrade.UpgradeStatus.ERROR_UPGRADE_SETTINGS){
                    Main.getPlugin().getLogger().log(Level.WARNING, "[UPGRADE] Failed to register: " + type.name());
                    Main.getPlugin().getLogger().log(Level.WARNING, "[UPGRADE] Check settings under 'upgrade-settings'!");
                    continue;
                }
                upgradeList.add(upgrade);
            }
        }catch(Exception exception){
            Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
            exception.printStackTrace();
        }
    }



    public static boolean validateUpgrade(String upgradeName){
        // Compares against the enum constant names, ignoring case, so time_box passes while the
        // config id time-box does not.
        if(upgradeName == null) return false;
        for(Upgrade.UpgradeType upgrade : Upgrade.UpgradeType.values()){
            if(!upgradeName.equalsIgnoreCase(upgrade.name())) continue;
            return true;
        }
        return false;
    }



}
