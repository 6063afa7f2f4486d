/*
 * Starts an opening from the player's current selection: reads the chosen box, count and vault,
 * caps the count, resolves the theme, builds an OpenData and hands it to a new OpenExecutor, then
 * clears the selection.
 */
package com.bellanex.mysteryboxes.core.opening.manager;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class OpenHandler {

    // Public

    public static void openBox(Player player) {
        PlayerData data = PlayerDataManager.getData(player);
        Vault chosenVault = data.getChosenVault();
        Box chosenBox = data.getChosenBox();
        int boxesToOpen = data.getBoxesToOpen();
        // No box or a zero count means nothing was selected, so nothing is started.
        if (chosenBox == null || boxesToOpen == 0) { return; }

        Upgrade upgrade = UpgradeManager.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
        UpgradeData upgradeData = upgrade!=null ? upgrade.getUpgradeData() : null;
        // When a TIME_BOX upgrade exists its max level caps the count, e.g. 12 selected with max
        // level 10 opens 10.
        if (upgradeData != null) {
            int maxLevel = upgradeData.getMaxLevel();
            if (boxesToOpen > maxLevel) {
                boxesToOpen = maxLevel;
            }
        }

        Theme.ThemeType chosenTheme = data.getChosenTheme();
        // A box's forced theme overrides the player's choice; a theme that is registered but not
        // ENABLED falls back to no theme, while one ThemeManager does not return is kept.
        if (chosenBox.getOpeningSettings().forceTheme != null) {
            chosenTheme = chosenBox.getOpeningSettings().forceTheme;
        }
        Theme theme = ThemeManager.getTheme(chosenTheme);
        if (theme != null && theme.getThemeStatus() != Theme.ThemeStatus.ENABLED) {
            chosenTheme = null;
        }

        OpenData openData = new OpenData();
        openData.box = chosenBox;
        openData.boxesToOpen = boxesToOpen;
        openData.vault = chosenVault;
        openData.themeType = chosenTheme;
        new OpenExecutor(player, openData).openBox();

        // Cleared after the executor starts, so the next call does not reuse this selection.
        data.setChosenBox(null);
        data.setBoxesToOpen(0);
    }
}
