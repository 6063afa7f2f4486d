/*
 * Checks player permissions for menus, boxes, songs, themes and upgrades. Each check accepts
 * either a wildcard node such as mysteryboxes.open.* or the node for the single item, which is
 * built by dropping the asterisk and appending the item's id.
 */
package com.bellanex.mysteryboxes.core.misc;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.menus.MenuType;

import org.bukkit.entity.Player;

public class Permissions {

    public static boolean hasMenuPermission(Player player, MenuType menuType){
        // Enum names map to ids by lowercasing and turning underscores into hyphens, the same form
        // UpgradeType.getId uses.
        String menuId = menuType.name().toLowerCase().replace("_", "-");
        String permission = "mysteryboxes.menu.*";
        // Removing the asterisk leaves mysteryboxes.menu., so the single node is that prefix plus
        // the id.
        String singlePermission = permission.replace("*", "") + menuId;
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasOpenPermission(Player player, Box box){
        String permission = "mysteryboxes.open.*";
        // Box ids are appended as getBoxId returns them, with no change to case or underscores.
        String singlePermission = permission.replace("*", "") + box.getBoxId();
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasCraftPermission(Player player, Box box){
        String permission = "mysteryboxes.craft.*";
        String singlePermission = permission.replace("*", "") + box.getBoxId();
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasGiftPermission(Player player, Box box){
        String permission = "mysteryboxes.gift.*";
        String singlePermission = permission.replace("*", "") + box.getBoxId();
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasSongPermission(Player player, Song song){
        String permission = "mysteryboxes.song.*";
        // Song ids, like box ids, are used unchanged.
        String singlePermission = permission.replace("*", "") + song.getSongId();
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasThemePermission(Player player, Theme.ThemeType themeType){
        // A constant named A_B is checked as mysteryboxes.theme.a-b.
        String menuId = themeType.name().toLowerCase().replace("_", "-");
        String permission = "mysteryboxes.theme.*";
        String singlePermission = permission.replace("*", "") + menuId;
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

    public static boolean hasUpgradePermission(Player player, Upgrade.UpgradeType upgradeType){
        // For example, DUST_COLLECTOR is checked as mysteryboxes.upgrade.* or
        // mysteryboxes.upgrade.dust-collector.
        String menuId = upgradeType.name().toLowerCase().replace("_", "-");
        String permission = "mysteryboxes.upgrade.*";
        String singlePermission = permission.replace("*", "") + menuId;
        return (player.hasPermission(permission) || player.hasPermission(singlePermission));
    }

}
