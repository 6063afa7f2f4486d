/*
 * Locks or unlocks opening themes for one player. It reads the player name from args[1] and a
 * theme type name or "all" from args[2]. The theme is found by case-insensitive enum name, and the
 * player is resolved as an online player or through the stored name-to-id lookup. The player's
 * themesUnlocked map, keyed by theme type, is then edited: unlocking stores the current time in
 * milliseconds and locking removes the key. Data is saved here only when the player is offline.
 */
package com.bellanex.mysteryboxes.commands.executors.themes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteThemes implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType command, String[] args) {
        // Needs at least three arguments: index 0 is the command word, 1 the player and 2 the
        // theme.
        if (args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }

        String themeName = args[2];
        Theme.ThemeType themeType = null;
        Theme theme = null;

        // A name can match an enum value and still leave theme null if ThemeManager has no theme
        // for that type, which the check below rejects.
        for (Theme.ThemeType type : Theme.ThemeType.values()) {
            if (themeName.equalsIgnoreCase(type.name())) {
                themeType = type;
                theme = ThemeManager.getTheme(themeType);
            }
        }

        // With "all", themeType and theme stay null, so only the allThemes branches below may run
        // in that case.
        boolean allThemes = args[2].equalsIgnoreCase("all");

        if (!allThemes && (themeType == null || theme == null)) {
            CommandUtils.sendMessage(sender, Arrays.asList("Could not find the specified theme!", "",
                    "§7Type §b/mb " + CommandType.LISTTHEMES.getName() + " §7for the list of Opening Themes"));
            return false;
        }

        PlayerData playerData;
        String playerName = args[1];

        Player playerTarget = Bukkit.getPlayerExact(playerName);
        // The player must be online or known to PlayerNames; otherwise the configured not-found
        // lines are sent and nothing changes.
        if (playerTarget == null && PlayerNames.readPlayerId(playerName) == null) {
            for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                sender.sendMessage(line);
            }
            return false;
        }

        if (playerTarget != null) {
            // Replaces the typed name with the server's spelling, so the feedback messages show
            // the exact name.
            playerName = playerTarget.getName();
            playerTarget.closeInventory();
        }

        // An online player is looked up by UUID, anyone else by the stored id for the typed name.
        playerData = PlayerDataManager.getData(playerTarget != null ? playerTarget.getUniqueId() : PlayerNames.readPlayerId(playerName));

        // Only these two command values change data; any other value sends no message and edits
        // nothing.
        switch (command) {
            case UNLOCKTHEME -> {
                if (allThemes) {
                    for (Theme.ThemeType currentTheme : Theme.ThemeType.values()) {
                        // "all" covers every ThemeType value, including types with no registered
                        // theme, and overwrites any earlier unlock time.
                        playerData.getThemesUnlocked().put(currentTheme, System.currentTimeMillis());
                    }
                    sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked all themes for §b" + playerName);
                } else {
                    playerData.getThemesUnlocked().put(themeType, System.currentTimeMillis());
                    sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked the §a" + theme.getGeneralSettings().name + " §etheme for §b" + playerName);
                }
            }

            case LOCKTHEME -> {
                if (allThemes) {
                    for (Theme.ThemeType currentTheme : Theme.ThemeType.values()) {
                        // Removing a type that was never unlocked leaves the map unchanged.
                        playerData.getThemesUnlocked().remove(currentTheme);
                    }
                    sender.sendMessage("§7[§dMB§7] §r§eYou have locked all themes for §b" + playerName);
                } else {
                    playerData.getThemesUnlocked().remove(themeType);
                    sender.sendMessage("§7[§dMB§7] §r§eYou have locked the §a" + theme.getGeneralSettings().name + " §etheme for §b" + playerName);
                }
            }
        }

        // Offline players' data is written out at once; an online player's data is not saved by
        // this method.
        if (playerTarget == null) {
            PlayerDataManager.saveData(playerData, true, true);
        }

        return false;
    }

}
