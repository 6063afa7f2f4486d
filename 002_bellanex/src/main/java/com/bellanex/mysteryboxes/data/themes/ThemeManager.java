package com.bellanex.mysteryboxes.data.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

public class ThemeManager {

    /**
     * Copy-on-write lets readers iterate while registerData rebuilds the list.
     */
    private static final CopyOnWriteArrayList<ThemeData> DATA_LIST = new CopyOnWriteArrayList<>();


    /**
     * Returns the list.
     * @return The list.
     */
    public static CopyOnWriteArrayList<ThemeData> getList() {
        return DATA_LIST;
    }


    /**
     * Returns the data by theme.
     * @param theme The theme.
     * @return The data.
     */
    public static ThemeData getData(Theme theme) {
        // Compares by identity and returns null if the theme is not registered.
        return getList().stream().filter(data -> data.getTheme() == theme).findFirst().orElse(null);
    }


    /**
     * Registers all theme datas.
     */
    public static void registerData() {
        try {

            DATA_LIST.clear();

            // Every enum constant gets data, including disabled themes or themes that failed to
            // parse.
            for (Theme theme : Theme.values()) {

                String fileName = theme.getId() + ".yml";
                ConfigAPI.registerConfig(theme.getConfigId(), "theme-", fileName, Main.getPlugin().getDataFolder().getPath() + "/config/themes", true, Main.getPlugin());

                ThemeData data = new ThemeData(theme, theme.getConfig());
                DATA_LIST.add(data);
            }

        } catch (Exception ex) {
            Main.getPlugin().getLogger().log(Level.WARNING, "THEME: Failed to register the data.", ex);
        }
    }


    /**
     * This matches the constant name, not the id: "mining_frenzy" passes, "mining-frenzy" fails.
     */
    public static boolean validateTheme(String themeId) {

        if (themeId == null) {
            return false;
        }

        for (Theme themes : Theme.values()) {
            if (themeId.equalsIgnoreCase(themes.name())) {
                return true;
            }
        }

        return false;
    }



    /**
     * Returns if the theme is valid. Without a player id the theme must be enabled and not unique;
     * with a player id the player must have the theme unlocked.
     * @param uniqueId The player id, or null.
     * @param theme The theme.
     * @return If the theme is valid.
     */
    public static boolean validateTheme(UUID uniqueId, Theme theme) {

        if (theme == null) {
            return false;
        }

        ThemeData data = getData(theme);
        boolean validTheme = (data != null) && (data.getStatus() == ThemeStatus.ENABLED) && !data.getGeneralSettings().unique;

        // With a player id, only the unlock check decides. Enabled status and uniqueness are
        // ignored.
        if (uniqueId != null) {
            validTheme = PlayerDataManager.getData(uniqueId).isThemeUnlocked(theme);
        }

        return validTheme;
    }
}
