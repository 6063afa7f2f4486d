/*
 * Fixed numbers and a chat colour shared across the plugin; Plugin.register passes METRICS_ID to
 * Metrics and PLUGIN_ID to Updater.
 */
package com.bellanex.mysteryboxes;

import lombok.experimental.UtilityClass;

import org.bukkit.ChatColor;

@UtilityClass
public class Variables {
    /**
     * The resource id that Plugin passes to Updater.
     */
    public static final int PLUGIN_ID = 12330;
    public static final int METRICS_ID = 6820;

    public static final int VAULT_SPACE_AFFECTED = 15;

    public static final int UPGRADE_SLOTS_MIN = 1;

    public static final ChatColor SEPARATOR_COLOR = ChatColor.LIGHT_PURPLE;
}
