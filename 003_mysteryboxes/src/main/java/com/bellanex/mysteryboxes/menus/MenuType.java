/*
 * Lists the menus a player can be sent to and ties each constant to the MenuInterface class that
 * draws it. The constant's name gives both the menu id and the ConfigAPI id of its configuration
 * file, so renaming a constant changes which file is read. open checks the player's menu
 * permission, and only then builds a fresh menu instance by reflection and hands the player to it.
 * Because a new instance is made on every call, no page or state carries over between openings.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.openinghistory.MenuOpeningHistory;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuSendGifts;
import com.bellanex.mysteryboxes.menus.menus.songpack.MenuSongPack;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuSongs;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuThemes;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuUpgrades;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuVault;
import com.bellanex.mysteryboxes.menus.menus.vaultlist.MenuVaultList;
import com.bellanex.mysteryboxes.menus.menus.vaultmanager.MenuVaultManager;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuYourProfile;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum MenuType {

    VAULT(MenuVault.class),
    VAULT_MANAGER(MenuVaultManager.class),
    VAULT_LIST(MenuVaultList.class),
    OPEN_BOXES(MenuOpenBoxes.class),
    CRAFT_BOXES(MenuCraftBoxes.class),
    SEND_GIFTS(MenuSendGifts.class),
    CUSTOMIZE_OPENING(MenuCustomizeOpening.class),
    OPENING_HISTORY(MenuOpeningHistory.class),
    THEMES(MenuThemes.class),
    YOUR_PROFILE(MenuYourProfile.class),
    UPGRADES(MenuUpgrades.class),
    SONGS(MenuSongs.class),
    SONG_PACK(MenuSongPack.class);

    /**
     * Each class must have a no-argument constructor, since open creates instances through
     * getDeclaredConstructor().
     */
    private final Class<? extends MenuInterface> classInstance;

    MenuType(Class<? extends MenuInterface> classInstance) {
        this.classInstance = classInstance;
    }



    /**
     * Lowercases the name and swaps underscores for hyphens, for example SEND_GIFTS becomes
     * "send-gifts".
     */
    public String getId() {
        return name().toLowerCase().replace("_", "-");
    }

    /**
     * For example SEND_GIFTS gives "menu_send-gifts".
     */
    public String getConfigId() {
        return "menu_" + getId();
    }

    /**
     * Returns null when ConfigAPI has no config under that id; callers such as
     * MenuCraftBoxes.update stop drawing in that case.
     */
    public FileConfiguration getConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());
        if (config == null) return null;
        return config.getFileConfig();
    }



    /**
     * On a failed permission check every no-permission language line is sent and nothing opens.
     */
    public void open(Player player) {
        if (!Permissions.hasMenuPermission(player, this)) {
            for (String s : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                player.sendMessage(s);
            }
            return;
        }
        // A failed construction or open is only printed, so the player keeps whatever inventory
        // they had.
        try {
            ((MenuInterface) this.classInstance.getDeclaredConstructor().newInstance()).open(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
