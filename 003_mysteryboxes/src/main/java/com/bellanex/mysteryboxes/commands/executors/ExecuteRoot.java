/*
 * Runs a root sub-command that bundles test and maintenance actions, chosen by name from the
 * second argument. Each action is a separate if-block checked in turn, so every block whose name
 * matches runs. Most actions cast the sender to Player and read or change that player's
 * PlayerData. Others work on shared state: PlayerDataManager's data list, BoxManager,
 * UpgradeManager, SongManager, VaultManager, ConfigAPI and the MySQL database held by Plugin.
 * Actions that take extra input read it from index 2 onward, and the method returns false on every
 * path.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.core.alerts.alerts.HoloDependAlert;
import com.bellanex.mysteryboxes.core.alerts.alerts.UpdateAlert;
import com.bellanex.mysteryboxes.core.alerts.alerts.WelcomeAlert;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.libraries.RandomCollection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.playerdata.sync.online.MySQLSync;
import com.bellanex.mysteryboxes.utils.LocationUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ExecuteRoot implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] rawArgs) {
        // With only one element there is no action name to read, so just a usage note is sent.
        if (rawArgs.length == 1) {
            CommandUtils.sendMessage(sender, "This command is used for testing purposes!");
        } else {
            // rawArgs[1] names the action. The blocks below are plain ifs rather than else-ifs, so
            // each name is compared even after a match.
            String command = rawArgs[1].toLowerCase();

            if (command.equalsIgnoreCase("license")) {
                // Shows the plugin's name next to the latest base value reported by the updater.
                sender.sendMessage("§a" + Main.getPlugin().getDescription().getName() + " §7- §b" + Plugin.getUpdater().getLatestBase());
                sender.sendMessage("§eUser:§f 123123");
                sender.sendMessage("§eToken:§f " + "%%__VERIFY_TOKEN__%%");
            }

            if (command.equalsIgnoreCase("registervaults")) {
                // Broadcasts before and after the call so every online player sees where
                // registerVaults started and ended.
                Bukkit.broadcastMessage("Forcing -> registerVaults();");
                VaultManager.registerVaults();
                Bukkit.broadcastMessage("Done -> registerVaults();");
            }

            if (command.equalsIgnoreCase("testpercentage")) {
                // Both a box id (rawArgs[2]) and a count (rawArgs[3]) are needed. With fewer
                // arguments box stays null, so a missing count is reported as "Box not found"
                // rather than as an invalid amount.
                Box box = rawArgs.length > 3 ? BoxManager.getBox(rawArgs[2]) : null;
                if (box == null) {
                    sender.sendMessage("§cBox not found!");
                    return false;
                }
                int boxesToOpen;
                try {
                    // Non-numeric input is rejected. Zero or a negative number passes, the loop
                    // below then runs no times, and no loot lines are printed.
                    boxesToOpen = Integer.parseInt(rawArgs[3]);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid amount!");
                    return false;
                }
                sender.sendMessage("§7Test: §aBOX PERCENTAGE");
                sender.sendMessage("");
                sender.sendMessage("§7boxName = §f" + ChatColor.stripColor(box.getBoxSettings().name));
                sender.sendMessage("§7boxId = §f" + box.getBoxId());
                sender.sendMessage("§7boxesToOpen = §f" + boxesToOpen);

                // Simulate the openings and count how often each loot is drawn
                List<Loot> lootList = new ArrayList<>(box.getLoots().keySet());
                // Each loot is added with its value from box.getLoots() as the weight. The same
                // value is printed as the Chance percentage further down.
                RandomCollection<Loot> lootPoll = new RandomCollection<>();
                for (Loot loot2 : lootList) {
                    lootPoll.add(box.getLoots().get(loot2), loot2);
                }

                Map<Loot, Integer> lootPollDisplay = new HashMap<>();
                // Tallies the draws: getOrDefault starts each loot at 0, so drawing A, B, A leaves
                // A=2 and B=1.
                for (int i = 0; i < boxesToOpen; i++) {
                    Loot loot = lootPoll.next();
                    lootPollDisplay.put(loot, lootPollDisplay.getOrDefault(loot, 0) + 1);
                }

                sender.sendMessage("");
                // Only loots drawn at least once have an entry, so a loot that was never drawn is
                // not listed. The lines follow HashMap order, which is not fixed.
                for (Loot loot : lootPollDisplay.keySet()) {
                    sender.sendMessage("§f• §r" + loot.getLootSettings().name + " §7(Chance: §f" + box.getLoots().get(loot) + "%§7) (Amount: §f" + lootPollDisplay.get(loot) + "§7)");
                }
            }

            if (command.equalsIgnoreCase("testplaceholders")) {
                // Runs only when PlaceholderAPI is loaded, so its class is reached only when that
                // plugin is present; otherwise the action does nothing.
                if (Depend.PLACEHOLDER_API.isLoaded()) {
                    String message = "Hello %player_name% nice to meeting you!";

                    Bukkit.broadcastMessage("pretranslated " + message);
                    // Broadcasts the raw text and the expanded text for comparison. The sender
                    // must be a Player, or the cast throws ClassCastException.
                    Bukkit.broadcastMessage("post " + PlaceholderAPI.setPlaceholders((Player) sender, message));
                }
            }

            if (command.equalsIgnoreCase("testwelcomealert")) {
                // Each alert is built for the sending player and sent at once.
                new WelcomeAlert((Player) sender).send();
            }

            if (command.equalsIgnoreCase("testupdatealert")) {
                new UpdateAlert((Player) sender, true).send();
            }

            if (command.equalsIgnoreCase("testdependalert")) {
                new HoloDependAlert((Player) sender).send();
            }

            if (command.equalsIgnoreCase("resetupgrades")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // Sets every UpgradeType to level 0, including types that have no registered
                // Upgrade.
                for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
                    playerData.setUpgrade(upgradeType, 0);
                }

                sender.sendMessage("§8[§cROOT§8] §fUpgrades have been reset!");
            }

            if (command.equalsIgnoreCase("halfupgrades")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
                    Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
                    if (upgrade != null) {
                        UpgradeData upgradeData = upgrade.getUpgradeData();
                        if (upgradeData != null) {
                            // Integer division rounds down: a max level of 5 gives 2, and a max of
                            // 1 gives 0. Types with no Upgrade or no UpgradeData keep their
                            // current level.
                            playerData.setUpgrade(upgradeType, (upgradeData.getMaxLevel() / 2));
                        }
                    }
                }

                sender.sendMessage("§8[§cROOT§8] §fUpgrades have been set to half!");
            }

            if (command.equalsIgnoreCase("maxupgrades")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
                    Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
                    if (upgrade != null) {
                        UpgradeData upgradeData = upgrade.getUpgradeData();
                        if (upgradeData != null) {
                            // Uses the same skip rule as halfupgrades, so only types with upgrade
                            // data are raised to their max level.
                            playerData.setUpgrade(upgradeType, upgradeData.getMaxLevel());
                        }
                    }
                }

                sender.sendMessage("§8[§cROOT§8] §fUpgrades have been maxed out!");
            }

            if (command.equalsIgnoreCase("gettheme")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // A null chosen theme is reported as not found and ends the command early.
                if (playerData.getChosenTheme() == null) {
                    sender.sendMessage("§cTheme not found!");
                    return false;
                }

                sender.sendMessage("§aChosen Theme is " + playerData.getChosenTheme().name());
            }

            if (command.equalsIgnoreCase("getthemes")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                sender.sendMessage("§aUnlocked Themes:");

                for (Theme.ThemeType themeType : playerData.getThemesUnlocked().keySet()) {
                    sender.sendMessage("§a- " + themeType.name());
                }
            }

            if (command.equalsIgnoreCase("resetthemes")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // Clears the unlocked map and the chosen theme together, so no theme stays
                // selected after the reset.
                playerData.getThemesUnlocked().clear();
                playerData.setChosenTheme(null);

                sender.sendMessage("§aThemes have been reset!");
            }

            if (command.equalsIgnoreCase("setsong")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // The song id comes from rawArgs[2], and a missing argument is treated like an
                // unknown song. The id is set without checking getSongsUnlocked().
                Song song = rawArgs.length > 2 ? SongManager.getSong(rawArgs[2]) : null;
                if (song == null) {
                    sender.sendMessage("§cSong not found!");
                    return false;
                }

                playerData.setChosenSongId(song.getSongId());
                sender.sendMessage("§aChosen Song set to " + song.getSongId());
            }

            if (command.equalsIgnoreCase("getsong")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                if (playerData.getChosenSongId() == null) {
                    sender.sendMessage("§cSong not found!");
                    return false;
                }

                sender.sendMessage("§aChosen Song is " + playerData.getChosenSongId());
            }

            if (command.equalsIgnoreCase("getsongs")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                sender.sendMessage("§aUnlocked Songs:");

                for (String songId : playerData.getSongsUnlocked().keySet()) {
                    sender.sendMessage("§a- " + songId);
                }
            }

            if (command.equalsIgnoreCase("resetsongs")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // Clears unlocked songs and the chosen song id together, as resetthemes does for
                // themes.
                playerData.getSongsUnlocked().clear();
                playerData.setChosenSongId(null);

                sender.sendMessage("§aSongs have been reset!");
            }

            if (command.equalsIgnoreCase("pdclear")) {
                // Empties the list returned by getDataList(). pdsize, ohclear and ohsize below all
                // walk this same list, which holds entries for every player it tracks.
                PlayerDataManager.getDataList().clear();
                sender.sendMessage("§aYour PLAYER DATA is cleared!");
            }

            if (command.equalsIgnoreCase("pdsize")) {
                sender.sendMessage("§aPlayer Data Size: " + PlayerDataManager.getDataList().size());
            }

            if (command.equalsIgnoreCase("ohclear")) {
                // Clears the opening history of every entry in the data list, not only the
                // sender's.
                for (PlayerData playerData : PlayerDataManager.getDataList()) {
                    playerData.getOpeningHistories().clear();
                }

                sender.sendMessage("§aOpening History: Cleared!");
            }

            if (command.equalsIgnoreCase("ohsize")) {
                int size = 0;
                for (PlayerData playerData : PlayerDataManager.getDataList()) {
                    // Sums history sizes across all entries; for example, three entries holding 2,
                    // 0 and 5 give 7.
                    size += playerData.getOpeningHistories().size();
                }

                sender.sendMessage("§aOpening History Size: " + size);
            }

            if (command.equalsIgnoreCase("dlclear")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                // Touches only the sender's own discovered loots.
                playerData.getLootsDiscovered().clear();
                sender.sendMessage("§aLoots Discovered: Cleared!");
            }

            if (command.equalsIgnoreCase("dlsize")) {
                PlayerData playerData = PlayerDataManager.getData((Player) sender);
                sender.sendMessage("§aLoots Discovered Size: " + playerData.getLootsDiscovered().size());
            }

            if (command.equalsIgnoreCase("dbload")) {
                sender.sendMessage("§aMySQL Database: Syncing...");
                // Starts one MySQLSync per online player, keyed by UUID. The "Complete!" line is
                // sent as soon as the loop returns, whatever loadAsync has done by then.
                for (Player all : Bukkit.getOnlinePlayers()) new MySQLSync(all.getUniqueId()).loadAsync();
                sender.sendMessage("§aMySQL Database: Complete!");
            }

            if (command.equalsIgnoreCase("dbsave")) {
                sender.sendMessage("§aMySQL Database: Syncing...");
                // Same pattern as dbload, but calls saveAsync(true) for each online player.
                for (Player all : Bukkit.getOnlinePlayers()) new MySQLSync(all.getUniqueId()).saveAsync(true);
                sender.sendMessage("§aMySQL Database: Complete!");
            }

            if (command.equalsIgnoreCase("dbstatus")) {
                try {
                    // The database is checked for null before anything is called on it. Any
                    // exception in the later calls, such as isClosed on a null connection or an
                    // SQL error, lands in the catch, which prints a generic block with the action
                    // name in upper case.
                    sender.sendMessage("§fPlugin.getConnection() == null §7result §a" + (Plugin.getMySQLDatabase() == null));

                    if (Plugin.getMySQLDatabase() != null) {
                        sender.sendMessage("§fgetConnection() == null §7result §a" + (Plugin.getMySQLDatabase().getConnection() == null));
                        sender.sendMessage("§fgetConnectionStatus().name() §7result §a" + (Plugin.getMySQLDatabase().getStatus().name()));
                        sender.sendMessage("§fgetConnection().isClosed() §7result §a" + (Plugin.getMySQLDatabase().getConnection().isClosed()));
                        sender.sendMessage("§fgetConnection().isReadOnly() §7result §a" + (Plugin.getMySQLDatabase().getConnection().isReadOnly()));
                    }
                } catch (Exception e) {
                    sender.sendMessage("");
                    sender.sendMessage("§aGRANTED THE ROOT ACCESS FOR (§e" + command.toUpperCase() + "§a)");
                    sender.sendMessage("§cAN UNEXPECTED ERROR HAS OCCURRED");
                    sender.sendMessage("");
                }
            }

            if (command.equalsIgnoreCase("testhead")) {
                Player all = (Player) sender;
                String data = rawArgs[1];
            }

            if (command.equalsIgnoreCase("resetthemes")) {
            }

            if (command.equalsIgnoreCase("setallthemestostandard")) {
                // Setting the chosen theme to null is what this action broadcasts as the Standard
                // theme for each online player.
                for (Player all : Bukkit.getOnlinePlayers()) {
                    PlayerData playerData = PlayerDataManager.getData(all);
                    playerData.setChosenTheme(null);

                    Bukkit.broadcastMessage(all.getName() + "'s Opening Theme has been set to Standard");
                }
            }

            if (command.equalsIgnoreCase("threadloots")) {
                // The loot list here is fixed text and is not read from the loaded loots.
                sender.sendMessage("§7-----------------------------------------------------");
                sender.sendMessage("");
                sender.sendMessage("§7Mystery Loots:");
                sender.sendMessage("§f• §aCommon Loot §7(Loot ID: §fcommon-loot§7)");
                sender.sendMessage("§f• §9Rare Loot §7(Loot ID: §frare-loot§7)");
                sender.sendMessage("§f• §5Epic Loot §7(Loot ID: §fepic-loot§7)");
                sender.sendMessage("§f• §6Legendary Loot §7(Loot ID: §flegendary-loot§7)");
                sender.sendMessage("§f• §eCookie Loot §7(Loot ID: §fcookie-loot§7)");
                sender.sendMessage("§f• §bChristmas Loot §7(Loot ID: §fchristmas-loot§7)");
                sender.sendMessage("§f• §cGadget Loot §7(Loot ID: §fgadget-loot§7)");
                sender.sendMessage("");
                sender.sendMessage("§7-----------------------------------------------------");
            }

            if (command.equalsIgnoreCase("testflamecircle")) {
                Player all = (Player) sender;
                // Puts one flame at each point from getCircle. The direction is the normalized
                // vector from the player's location to that point, so the flames move outward from
                // the player.
                for (Location location : LocationUtils.getCircle(all.getLocation(), 0.5, 30)) {
                    Vector vector = location.toVector().subtract(all.getLocation().toVector()).normalize();
                    // With a count of 0, Bukkit treats the three offsets as a direction and the
                    // last value as speed, so each flame moves along its vector at 0.05.
                    all.getWorld().spawnParticle(Particle.FLAME, location.getX(), location.getY(), location.getZ(), 0, vector.getX(), vector.getY(), vector.getZ(), 0.05D);
                }
            }

            if (command.equalsIgnoreCase("testsnowman")) {
                Location location = ((Player) sender).getLocation();

                // Builds a snowman from three invisible stands with gravity off: a normal-size
                // stand at the feet, small stands at +1.5 and +2.0, and helmets of snow, snow and
                // carved pumpkin. clone() keeps add() from moving the shared base location, and
                // each stand is tagged with Main's metadata key and value.
                ArmorStand snowBlock3 = (ArmorStand) location.getWorld().spawn(location.clone(), ArmorStand.class);
                snowBlock3.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                snowBlock3.setVisible(false);
                snowBlock3.setGravity(false);
                snowBlock3.setMarker(false);
                snowBlock3.getEquipment().setHelmet(new ItemStack(Material.SNOW_BLOCK));

                ArmorStand snowBlock2 = (ArmorStand) location.getWorld().spawn(location.clone().add(0.0, 1.5, 0.0), ArmorStand.class);
                snowBlock2.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                snowBlock2.setVisible(false);
                snowBlock2.setGravity(false);
                snowBlock2.setMarker(false);
                snowBlock2.setSmall(true);
                snowBlock2.getEquipment().setHelmet(new ItemStack(Material.SNOW_BLOCK));

                ArmorStand snowBlock = (ArmorStand) location.getWorld().spawn(location.clone().add(0.0, 2.0, 0.0), ArmorStand.class);
                snowBlock.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                snowBlock.setVisible(false);
                snowBlock.setGravity(false);
                snowBlock.setMarker(false);
                snowBlock.setSmall(true);
                snowBlock.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
            }

            if (command.equalsIgnoreCase("assignteams")) {
                int objectInTeam1 = 20, numberOfTeams = 2;
                List<String> team1 = new ArrayList<>();
                for (int i = 0; i < objectInTeam1; i++) {
                    team1.add("xerTest" + i);
                }

                List<List<String>> teams = new ArrayList<>();
                List<String> differentTeam = new ArrayList<>();
            }

            if (command.equalsIgnoreCase("readname")) {
                Player player = (Player) sender;
                // Looks the name up in stored player names by the sender's UUID; readid below does
                // the reverse, from name to id.
                player.sendMessage("Your Name: " + PlayerNames.readPlayerName(player.getUniqueId()));
            }

            if (command.equalsIgnoreCase("readid")) {
                Player player = (Player) sender;
                player.sendMessage("Your ID: " + PlayerNames.readPlayerId(player.getName()));
            }

            if (command.equalsIgnoreCase("loadworld")) {
                Player player = (Player) sender;
                // rawArgs[2] is read with no length check, so leaving out the world name throws
                // ArrayIndexOutOfBoundsException. createWorld loads the world of that name or
                // generates a new normal overworld.
                String worldName = rawArgs[2];
                WorldCreator creator = new WorldCreator(worldName);
                creator.environment(World.Environment.NORMAL);
                creator.type(WorldType.NORMAL);
                creator.createWorld();
            }

            if (command.equalsIgnoreCase("tpworld")) {
                // Bukkit.getWorld finds only loaded worlds, so a world must be loaded first, for
                // example with loadworld. The player is then teleported to that world's spawn
                // location.
                World world = rawArgs.length > 2 ? Bukkit.getWorld(rawArgs[2]) : null;
                if (world == null) {
                    sender.sendMessage("§cWorld not found!");
                    return false;
                }
                ((Player) sender).teleport(world.getSpawnLocation());
            }

            if (command.equalsIgnoreCase("checkversion")) {
                // The HTTP request runs off the main server thread. The broadcast is scheduled
                // back onto the main thread with runTask, where Bukkit API calls belong.
                Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () -> {
                    HttpsURLConnection con = null;
                    try {
                        int resourceId = 12330;
                        // The id goes in as the resource query parameter, and only the first line
                        // of the response is read as the latest base.
                        con = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                            String latestBase = reader.readLine();

                            Bukkit.getScheduler().runTask(Main.getPlugin(), () -> Bukkit.broadcastMessage("latestBase " + latestBase));
                        }
                    } catch (Exception e) {
                        // Any failure in opening, casting or reading is only logged as a warning,
                        // and the sender gets no message. The finally block disconnects whenever a
                        // connection was created.
                        Main.getPlugin().getLogger().log(Level.WARNING, "[UPDATER] Failed to check for updates!");
                    } finally {
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                });
            }

            if (command.equalsIgnoreCase("listconfigs")) {
                // Prints the id and file name of each config registered with ConfigAPI.
                for (ConfigAPI.Config config : ConfigAPI.getConfigs()) {
                    sender.sendMessage("ID: " + config.getConfigId() + " - FILE: " + config.getFile().getName());
                }
            }
        }

        // false is returned here too, so success and failure give the same result.
        return false;
    }
}
