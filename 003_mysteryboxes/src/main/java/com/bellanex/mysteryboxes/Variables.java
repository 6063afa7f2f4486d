/*
 * Shared constants: the SpigotMC and bStats ids read by Updater and Metrics, the chat prefix, the
 * command prefix, wildcard permission nodes and two numeric limits.
 */
package com.bellanex.mysteryboxes;

public class Variables {

    public final static int PLUGIN_ID = 12330; //SpigotMC Plugin Id.
    public final static int METRICS_ID = 6820; //BStats Metrics Id.

    /**
     * Built from section-sign formatting codes; the trailing reset code keeps the prefix colors
     * from spilling into the message that follows.
     */
    public final static String PLUGIN_PREFIX = "\u00a77[\u00a7dMB\u00a77] \u00a7r";
    public final static String COMMAND_PREFIX = "mb";

    //Permissions
    public final static String PERMISSION_UNLOCK_COMMANDS = "mysteryboxes.command.*";
    public final static String PERMISSION_UNLOCK_MENUS = "mysteryboxes.menu.*";
    public final static String PERMISSION_UNLOCK_BOX_OPENS = "mysteryboxes.open.*";
    public final static String PERMISSION_UNLOCK_BOX_CRAFTS = "mysteryboxes.craft.*";
    public final static String PERMISSION_UNLOCK_BOX_GIFTS = "mysteryboxes.gift.*";
    public final static String PERMISSION_UNLOCK_THEMES = "mysteryboxes.theme.*";
    public final static String PERMISSION_UNLOCK_SONGS = "mysteryboxes.song.*";
    public final static String PERMISSION_UNLOCK_UPGRADES = "mysteryboxes.upgrade.*";

    public final static int VAULT_SPACE_REQUIRED = 10;
    public final static int UPGRADE_SLOTS_MIN = 1;
}
