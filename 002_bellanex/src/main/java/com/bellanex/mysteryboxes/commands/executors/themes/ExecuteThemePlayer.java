/*
 * Locks or unlocks opening themes in one player's stored data, with the Command value choosing
 * which. args[1] is the player name and args[2] is a theme name or "all". The theme is matched
 * case-insensitively against the Theme constants, and the player's data is loaded through
 * Command.getPlayerData. If that data is not yet synced, the full command text goes into
 * CommandQueue and the sender gets a data-fetch notice instead. Unlocking stores the current time
 * in milliseconds for a theme and locking stores 0. Every path returns false.
 */
package com.bellanex.mysteryboxes.commands.executors.themes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class ExecuteThemePlayer implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // Both args[1] and args[2] are read below, so fewer than three arguments stops here.
        if (args.length < 3) {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }

        /*###################################*/
        // THEME VALIDITY CHECK
        /*###################################*/
        String theme = args[2];

        Theme openingTheme = null;
        ThemeData data = null;

        // The loop does not break, so it keeps scanning after a match; data stays null when
        // ThemeManager has nothing registered for the matched constant.
        for (Theme t : Theme.values()) {
            if (theme.equalsIgnoreCase(t.name())) {
                openingTheme = t;
                data = ThemeManager.getData(openingTheme);
            }
        }

        Theme finalTheme = openingTheme;
        ThemeData finalData = data;

        // Despite its name this flag selects every Theme constant, not every player; "ALL" or
        // "All" count too, and the not-found check below is skipped for it.
        boolean forAllPlayers = args[2].equalsIgnoreCase("all");

        if (!forAllPlayers) {
            // After this check a single-theme run always has non-null finalTheme and finalData,
            // which the messages below rely on.
            if (openingTheme == null || data == null) {
                CommandFeedback.sendMessage(sender, new String[]{"Could not find the specified theme!", "", "§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.LISTTHEMES.getName() + " §efor the list of Opening Themes"});
                return false;
            }
        }

        /*###################################*/
        // PLAYER DATA GETTER
        /*###################################*/
        PlayerData playerData = Command.getPlayerData(sender, args[1]);
        if (playerData == null) { return false; }

        /* GET OFFLINE INFO */
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);
        // Bukkit may have no stored name for the player, in which case messages show "Unknown".
        String playerName = (offlinePlayer.getName() == null ? "Unknown" : offlinePlayer.getName());

        /*###################################*/
        // STORE DATA FETCH INFORMATION (for ASYNC fetch command operations)
        /*###################################*/
        if (!playerData.getDataHandler().isSynced()) {
            // The queued text rebuilds the command line: with args {"x", "Steve", "all"} it
            // becomes the prefix name followed by " x Steve all".
            CommandQueue.addToQueue(playerData, Lang.PREFIX_NAME.get() + " " + String.join(" ", args));
            Command.sendDataFetch(sender);
            return false;
        }

        switch (command) {

            case UNLOCKTHEME -> {

                // FOR ALL THEMES
                if (forAllPlayers) {

                    for (Theme each : Theme.values()) {
                        // Every constant in Theme.values() is unlocked, including ones
                        // ThemeManager has no data for.
                        playerData.setThemeState(each, System.currentTimeMillis());
                    }

                    sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have unlocked all themes for §b" + playerName);
                    return false;
                }

                playerData.setThemeState(finalTheme, System.currentTimeMillis());

                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have unlocked the §a" + finalData.getGeneralSettings().name + " §etheme for §b" + playerName);

            }

            case LOCKTHEME -> {

                // FOR ALL THEMES
                if (forAllPlayers) {

                    for (Theme each : Theme.values()) {
                        // 0L is the locked value, the counterpart of the timestamp stored on
                        // unlock.
                        playerData.setThemeState(each, 0L);
                    }

                    sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have locked all themes for §b" + playerName);
                    return false;
                }

                playerData.setThemeState(finalTheme, 0L);

                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have locked the §a" + finalData.getGeneralSettings().name + " §etheme for §b" + playerName);

            }

            // Any other command reaching this executor changes nothing after the sync check.
            default -> {
            }
        }
        return false;
    }
}
