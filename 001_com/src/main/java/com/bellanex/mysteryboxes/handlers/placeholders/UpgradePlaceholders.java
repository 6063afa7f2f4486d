/*
 * Expands upgrade placeholders in menu text. The UpgradeData overloads only rename the generic
 * {UPGRADE prefix to one upgrade's own prefix, so a shared template can be bound to a specific
 * upgrade. The UUID overload then fills in every upgrade-specific token for that player from their
 * stored level, the upgrade's maximum level and its bonus. Binding has to run before resolving,
 * because the resolver only recognises upgrade-specific prefixes.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UpgradePlaceholders {

    private UpgradePlaceholders() {}

    /**
     * Rewrites {UPGRADE to the given upgrade's prefix, so {UPGRADE_LEVEL} becomes {<name>_LEVEL}.
     * If the line already contains any upgrade-specific prefix, the line is returned unchanged,
     * including any generic tokens it also holds.
     */
    public static String translate(UpgradeData upgradeData, String line) {
        boolean present = false;
        for (Upgrade upgrade : Upgrade.values())
            if (line.contains("{" + upgrade.name()))
                present = true;

        if (!present)
            line = line.replace("{UPGRADE", "{" + upgradeData.getUpgrade().name());

        return line;
    }

    /**
     * Binds each line into a new list and leaves the input list as it was.
     */
    public static List<String> translate(UpgradeData upgradeData, List<String> list) {
        List<String> cache = new ArrayList<>();
        for (String line : list) {
            line = translate(upgradeData, line);
            cache.add(line);
        }

        return cache;
    }

    public static String translate(Player player, String line) {
        return translate(player.getUniqueId(), line);
    }

    /**
     * Handles each upgrade whose prefix appears in the line. Upgrades without registered
     * UpgradeData are skipped, and their tokens stay as written.
     */
    public static String translate(UUID uuid, String line) {
        PlayerData data = PlayerDataManager.getData(uuid);
        for (Upgrade upgrade : Upgrade.values()) {
            String replace = "{" + upgrade.name();
            if (line.contains(replace)) {
                UpgradeData upgradeData = UpgradeManager.getData(upgrade);
                if (upgradeData != null) {
                    UpgradeInterface upgradeInterface = upgradeData.getInterface();
                    int level = data.getUpgrade(upgrade);
                    int maxLevel = upgradeInterface.getMaxLevel();
                    // Gives the level as a percentage of the maximum, floored at zero. Level 3 of
                    // max 4 gives 0.75, which becomes 75 after scaling and prints as "75".
                    float percentage = Math.max(0.0f, (float) level / maxLevel);
                    percentage *= 100;

                    // Every token ends with its closing brace, so {X_LEVEL} cannot match inside
                    // {X_LEVEL_SYMBOL} or {X_MAX_LEVEL}, and the order of these replacements does
                    // not matter.
                    line = line.replace(replace + "_NAME}", upgradeData.getGeneralSettings().name)
                              .replace(replace + "_DUST_COST}", String.valueOf(upgrade.getDustCost(uuid)))
                              .replace(replace + "_LEVEL}", String.valueOf(level))
                              .replace(replace + "_LEVEL_SYMBOL}", Plugin.getNumFormat().toRoman(level))
                              .replace(replace + "_LEVEL_PERCENT}", String.valueOf(Math.round(percentage)))
                              .replace(replace + "_MAX_LEVEL}", String.valueOf(maxLevel))
                              .replace(replace + "_MAX_LEVEL_SYMBOL}", Plugin.getNumFormat().toRoman(maxLevel))
                              .replace(replace + "_NEXT_LEVEL}", String.valueOf(level + 1))
                              .replace(replace + "_NEXT_LEVEL_SYMBOL}", Plugin.getNumFormat().toRoman(level + 1))
                              .replace(replace + "_PREVIOUS_LEVEL}", String.valueOf(level - 1))
                              .replace(replace + "_PREVIOUS_LEVEL_SYMBOL}", Plugin.getNumFormat().toRoman(level - 1))
                              .replace(replace + "_LEVEL_BAR}", Plugin.getProgressBar().parse(level, maxLevel));
                }
            }
        }

        // Bonus tokens are handled in a separate pass that tests for the bare name. When the
        // upgrade has no UpgradeData, the bonus is 0 and prints as "0".
        for (Upgrade upgrade : Upgrade.values()) {
            if (line.contains(upgrade.name())) {
                double bonus = 0.0;

                UpgradeData upgradeData = UpgradeManager.getData(upgrade);
                if (upgradeData != null)
                    bonus = upgradeData.getInterface().getBonus(uuid);

                line = line.replace("{" + upgrade.name() + "_BONUS}", formatValue(bonus));
            }
        }

        return line;
    }

    /**
     * Prints at most two decimals with no trailing zeros, using half-even rounding and the default
     * locale's separator. For example, 1.256 gives "1.26" and 2.0 gives "2".
     */
    private static String formatValue(double value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

}
