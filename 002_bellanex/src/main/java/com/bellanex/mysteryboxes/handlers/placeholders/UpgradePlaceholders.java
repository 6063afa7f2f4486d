/*
 * Fills placeholder tokens in upgrade menu text. parseUpgrade turns the generic "{UPGRADE" prefix
 * into one upgrade's own prefix. parseData then replaces each "{NAME_..." token with that player's
 * values: level, cost, bonus, roman-numeral forms and a progress bar. The list overloads apply the
 * same step to each line and return a new list, so a template usually goes through parseUpgrade
 * first and parseData second.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UpgradePlaceholders {
    private UpgradePlaceholders() {}
    /**
     * Returns msg untouched when it already holds "{" followed by any upgrade's name, even if
     * "{UPGRADE" also appears. Otherwise every "{UPGRADE" becomes "{" + the data's upgrade name,
     * so "{UPGRADE_LEVEL}" becomes "{NAME_LEVEL}", ready for parseData.
     */
    public static String parseUpgrade(UpgradeData data, String msg) {
        for (Upgrade upgrade : Upgrade.values()) {
            if (msg.contains("{" + upgrade.name())) return msg;
        }
        return msg.replace("{UPGRADE", "{" + data.getUpgrade().name());
    }
    public static List<String> parseUpgrade(UpgradeData data, List<String> list) {
        return list.stream().map(s -> parseUpgrade(data, s)).toList();
    }

    /**
     * Only upgrades whose "{NAME" prefix appears in the original msg are worked out, and one that
     * has no UpgradeData is skipped, which leaves its tokens as literal text. Values are written
     * into one shared StringBuilder, so tokens for several upgrades in the same line are all
     * replaced in a single pass over the upgrades.
     */
    public static String parseData(UUID playerId, String msg) {
        PlayerData playerData = PlayerDataManager.getData(playerId);
        StringBuilder sb = new StringBuilder(msg);
        Map<Upgrade, UpgradeData> fetchedData = new HashMap<>();

        for (Upgrade upgrade : Upgrade.values()) {
            String key = "{" + upgrade.name();
            if (!msg.contains(key)) continue;

            UpgradeData data = UpgradeManager.getData(upgrade);
            if (data == null) continue;

            fetchedData.put(upgrade, data);
            UpgradeInterface uInt = data.getInstance();

            int level = playerData.getUpgrade(upgrade);
            int maxLevel = uInt.getMaxUpgrade();
            float percentage = Math.max(0.0f, (float) level / maxLevel * 100f);

            // Each token ends with "}", so "{NAME_LEVEL}" cannot match inside
            // "{NAME_LEVEL_SYMBOL}" or "{NAME_MAX_LEVEL}", and the order of these calls does not
            // matter.
            replace(sb, key + "_NAME}", data.getGeneralSettings().name);
            replace(sb, key + "_DUST_COST}", String.valueOf(upgrade.getDustCost(playerId)));
            replace(sb, key + "_LEVEL}", String.valueOf(level));
            replace(sb, key + "_LEVEL_SYMBOL}", Plugin.getKFormat().toRoman(level));
            replace(sb, key + "_LEVEL_PERCENT}", String.valueOf(Math.round(percentage)));
            replace(sb, key + "_MAX_LEVEL}", String.valueOf(maxLevel));
            replace(sb, key + "_MAX_LEVEL_SYMBOL}", Plugin.getKFormat().toRoman(maxLevel));
            replace(sb, key + "_NEXT_LEVEL}", String.valueOf(level + 1));
            replace(sb, key + "_NEXT_LEVEL_SYMBOL}", Plugin.getKFormat().toRoman(level + 1));
            replace(sb, key + "_PREVIOUS_LEVEL}", String.valueOf(level - 1));
            replace(sb, key + "_PREVIOUS_LEVEL_SYMBOL}", Plugin.getKFormat().toRoman(level - 1));
            replace(sb, key + "_LEVEL_BAR}", Plugin.getProgressBar().parse(level, maxLevel));
            // The bonus comes from the same UpgradeData just stored in fetchedData for this
            // upgrade.
            double bonus = fetchedData.get(upgrade).getInstance().getBonus(playerId);
            replace(sb, "{" + upgrade.name() + "_BONUS}", formatValue(bonus));   
        }

        return sb.toString();
    }
    
    /**
     * Replaces every occurrence. Each new search starts after the value just inserted, so a value
     * that itself contains the placeholder is not replaced again and cannot make the loop run
     * forever.
     */
    private static void replace(StringBuilder sb, String placeholder, String value) {
        int index = sb.indexOf(placeholder);
        while (index != -1) {
            sb.replace(index, index + placeholder.length(), value);
            index = sb.indexOf(placeholder, index + value.length());
        }
    }


    public static List<String> parseData(UUID playerId, List<String> list) {
        return list.stream().map(item -> parseData(playerId, item)).toList();
    }

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros, for example 2.0
     * gives "2" and 1.5 gives "1.5". The decimal separator follows the default locale.
     */
    private static String formatValue(double value) {
        return new DecimalFormat("#.##").format(value);
    }
}
