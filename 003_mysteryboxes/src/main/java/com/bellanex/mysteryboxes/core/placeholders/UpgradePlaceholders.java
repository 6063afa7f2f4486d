/*
 * Resolves upgrade tokens of the form {UPGRADE_<type>_<field>}. translate(UUID, String) fills
 * level, cost and roman-numeral fields for each upgrade type named in the text, plus the dust
 * collector bonus tokens, and GeneralPlaceholders calls it within its own pipeline. The
 * Player-and-Upgrade forms let text written for one upgrade leave out the type: they rewrite it
 * in, then run the full general translation.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UpgradePlaceholders {

    public static String translate(final Player p, final Upgrade upgrade, String input) {
        // If the text has {UPGRADE_ tokens but none names a type, every {UPGRADE gets this
        // upgrade's type inserted, so for a type named X, {UPGRADE_LEVEL} becomes
        // {UPGRADE_X_LEVEL}. If any type is named anywhere in the text, nothing is rewritten.
        if (input.contains("{UPGRADE_")) {
            boolean flag = false;
            for (final Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
                if (input.contains("{UPGRADE_" + upgradeType.name())) {
                    flag = true;
                }
            }
            if (!flag) {
                input = input.replace("{UPGRADE","{UPGRADE_"+upgrade.getUpgradeType().name());
            }
        }
        // The general translation reaches translate(UUID, String) below, which resolves the
        // rewritten tokens.
        return GeneralPlaceholders.translate(p, input);
    }

    public static List<String> translate(final Player p, final Upgrade upgrade, final List<String> input) {
        final List<String> input_new = new ArrayList<>();
        for (String input_str : input) {
            input_new.add(translate(p, upgrade, input_str));
        }
        return input_new;
    }


    public static String translate(final Player p, String input) {
        return translate(p.getUniqueId(), input);
    }

    public static String translate(final UUID uuid, String input) {
        final PlayerData data = PlayerDataManager.getData(uuid);
        for (final Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
            // Types the text does not mention are skipped, as are types with no registered
            // upgrade.
            if (!input.contains("{UPGRADE_"+upgradeType.name())) {
                continue;
            }
            final Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
            if (upgrade == null) {
                continue;
            }
            final UpgradeData upgradeData = upgrade.getUpgradeData();
            final int level = data.getUpgrade(upgrade.getUpgradeType());
            final int maxLevel = upgradeData.getMaxLevel();
            // The percent is computed in floats and clamped at zero: level 3 of max 5 gives 60,
            // and a negative result becomes 0.
            float levelPercent = ((float) level / (float) maxLevel) * 100F;
            if (levelPercent < 0) {
                levelPercent = 0;
            }
            // Every token ends with a closing brace, so {UPGRADE_X_LEVEL} cannot match inside
            // {UPGRADE_X_LEVEL_SYMBOL}, and the replacement order does not matter.
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_NAME}", upgrade.getGeneralSettings().name);
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_DUST_COST}", String.valueOf(upgrade.getUpgradeSettings().dustCost));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_LEVEL}", String.valueOf(level));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_LEVEL_SYMBOL}", PluginUtils.convertIntToRoman(level));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_LEVEL_PERCENT}", String.valueOf(Math.round(levelPercent)));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_MAX_LEVEL}", String.valueOf(maxLevel));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_MAX_LEVEL_SYMBOL}", PluginUtils.convertIntToRoman(maxLevel));
            // The next and previous levels are the level plus or minus one, with no clamping.
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_NEXT_LEVEL}", String.valueOf(level + 1));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_NEXT_LEVEL_SYMBOL}", PluginUtils.convertIntToRoman(level + 1));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_PREVIOUS_LEVEL}", String.valueOf(level - 1));
            input = input.replace("{UPGRADE_" + upgradeType.name() + "_PREVIOUS_LEVEL_SYMBOL}", PluginUtils.convertIntToRoman(level - 1));
        }
        // The dust collector tokens are filled separately, with the current bonus for this UUID
        // and the bonus at max level.
        if (input.contains("{UPGRADE_DUST_COLLECTOR_BONUS}")) {
            final String s = String.valueOf(new DustCollectorUpgrade().getBonus(uuid));
            input = input.replace("{UPGRADE_DUST_COLLECTOR_BONUS}",s);
        }
        if (input.contains("{UPGRADE_DUST_COLLECTOR_MAX_BONUS}")) {
            input = input.replace("{UPGRADE_DUST_COLLECTOR_MAX_BONUS}", String.valueOf(new DustCollectorUpgrade().getMaxLevelBonus()));
        }
        return input;
    }

}
