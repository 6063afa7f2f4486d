/*
 * Holds constants shared across the plugin: resource and metrics ids, the chat prefix, the command
 * alias, placeholder tokens, wildcard permission nodes, the hologram metadata key and numeric
 * limits. PLUGIN_ID is used by Plugin to create the Updater, and METRICS_ID to create Metrics.
 * HOLOGRAM_METADATA has the same value as the persistent-data key that Plugin uses when it removes
 * holograms.
 */
package com.bellanex.mysteryboxes;

import org.bukkit.ChatColor;

public class Variables {

	/**
	 * Holds constants only, so instances are blocked.
	 */
	private Variables(){}
	
	/* PLUGIN ID */
    public static final int PLUGIN_ID = 12330;
    public static final int METRICS_ID = 6820;

    /* CHAT PREFIX */
    public static final String PLUGIN_PREFIX = "\u00a77[\u00a7dMB\u00a77] \u00a7r";

    /* PLUGIN COMMAND */
    public static final String COMMAND_PREFIX = "mb";

    /* CONFIG VARIABLES */
    public static final ChatColor SEPARATOR_COLOR = ChatColor.LIGHT_PURPLE;

    /* CONFIG PLACEHOLDERS */
    public static final String CENTER_PLACEHOLDER = "%center%";
    public static final String INFO_SYMBOL = "\uD83D\uDEC8";

    /* PERMISSIONS */
    public static final String PERMISSION_UNLOCK_COMMANDS = "mysteryboxes.command.*";
    /**
     * Each node ends in ".*" and covers one feature group, such as menus, box opens, crafts,
     * gifts, themes, songs or upgrades.
     */
    public static final String PERMISSION_UNLOCK_MENUS = "mysteryboxes.menu.*";
    public static final String PERMISSION_UNLOCK_BOX_OPENS = "mysteryboxes.open.*";
    public static final String PERMISSION_UNLOCK_BOX_CRAFTS = "mysteryboxes.craft.*";
    public static final String PERMISSION_UNLOCK_BOX_GIFTS = "mysteryboxes.gift.*";
    public static final String PERMISSION_UNLOCK_THEMES = "mysteryboxes.theme.*";
    public static final String PERMISSION_UNLOCK_SONGS = "mysteryboxes.song.*";
    public static final String PERMISSION_UNLOCK_UPGRADES = "mysteryboxes.upgrade.*";

    /* ENTITIES METADATA */
    public static final String HOLOGRAM_METADATA = "mysteryvault";

    /* VAULT VARIABLES */
    public static final int VAULT_SPACE_AFFECTED = 15;

    public static final int UPGRADE_SLOTS_MIN = 1;
}
