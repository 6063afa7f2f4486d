/*
 * Runs developer and debug subcommands chosen by the second argument: mass box opening and theme
 * changes, SQL key setup, loot-odds simulation, player-data inspection and clearing, upgrade
 * presets, and world, entity, particle and client packet tests. Each subcommand is a separate `if`
 * block on the lower-cased args[1], so one call runs at most one block and then falls through to
 * the final `return false`. Most blocks read and change state held by `PlayerDataManager`, either
 * for the sender or for every online or loaded player. Blocks that use `player` need a player
 * sender, because `player` stays null for any other sender.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;
import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.UpdateAlert;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.WelcomeAlert;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.libraries.RandomCollection;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PluginUtils;

public class ComRoot implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {

        // `player` is only set when the sender is a player, so it is null for any other sender.
        Player player = null;
        if (sender instanceof Player) player = (Player) sender;

        /** HELP COMMAND **/
        if (args.length == 1) {

            CommandFeedback.sendMessage(sender, Lang.TEST_COMMAND.get());
            return false;

        }

        /** GET BASE COMMAND */
        String command = args[1].toLowerCase();

        /** OPEN BOX FOR EVERYONE */
        if (command.equalsIgnoreCase("openboxall")) {

            // args[2] is the box id. It is read without a length check, so the call must include
            // it.
            Box box = BoxManager.getBox(args[2]);
            player.sendMessage("§c§lWarn! §7Opening the " + box.getId() + " box for all players!");

            // Opens the box once for each player online at this moment, one `openBox` call per
            // player.
            for (Player all : Bukkit.getOnlinePlayers()) {
                box.openBox(all);
            }

        }

        /** SET THEME FOR EVERYONE */
        if (command.equalsIgnoreCase("setthemeall")) {

            // Only args[1] is lower-cased, so args[2] must match a Theme constant exactly.
            // Theme.valueOf throws on any other name.
            ThemeData data = ThemeManager.getData(Theme.valueOf(args[2]));
            player.sendMessage("§c§lWarn! §7Choosing the " + data.getTheme().name() + " theme for all players!");

            for (Player all : Bukkit.getOnlinePlayers()) {
                // Sets the same Theme constant as every online player's chosen theme. Offline
                // players' data is not touched.
                PlayerDataManager.getData(all).setChosenTheme(data.getTheme());
            }

        }

        /** PLUGIN DETAILS */
        if (command.equalsIgnoreCase("license")) {

            sender.sendMessage("§a" + Main.getPlugin().getDescription().getName() + " §7- §b" + Plugin.getUpdater().getLatestBase());
            sender.sendMessage("§eUser:§f 123321");
            sender.sendMessage("§eToken:§f %%__VERIFY_TOKEN__%%");

        }

        /** ADD PRIMARY KEYS */
        if (command.equalsIgnoreCase("addprimarykeys")) {

            SQLConnection connection = Plugin.getSQLConnection();
            if (!connection.isConnected()) {

                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§cFailed to add primary keys. Connection is not valid.");
                return false;

            }

            // Builds one ALTER TABLE per player-data table, using the table name that each
            // `PlayerDataType` supplies.
            List<String> queries = new ArrayList<>();
            for (PlayerDataType type : PlayerDataType.values()) {

                // The PLAYERS table is skipped and gets no PLAYER_ID key here.
                if (type == PlayerDataType.PLAYERS) continue;
                queries.add("ALTER TABLE " + type.getTable() + " ADD PRIMARY KEY IF NOT EXISTS (PLAYER_ID);");

            }

            // Sends nothing when PLAYERS is the only type. Otherwise all statements go in one
            // batched call, and any per-statement errors appear only in the console.
            if (!queries.isEmpty()) connection.batchedUpdate(queries);
            sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eExecuted the batched queries. Check the console for potential errors.");

        }

        /** TEST BOX PERCENTAGE **/
        if (command.equalsIgnoreCase("testpercentage")) {

            // Needs args[2] (box id) and args[3] (number of boxes to simulate), so the length must
            // be at least 4.
            if (args.length < 4) {

                sender.sendMessage("§cMissing arguments!");
                return false;

            }

            Box targetBox = BoxManager.getBox(args[2]);
            if (targetBox == null) {

                sender.sendMessage("§cBox not found!");
                return false;

            }
            // Checks the amount with `isInteger` before `parseInt`, so text such as "ten" gets a
            // message instead of an exception.
            if (!PluginUtils.isInteger(args[3])) {

                sender.sendMessage("§cInvalid amount!");
                return false;

            }
            int boxesToOpen = Integer.parseInt(args[3]);

            sender.sendMessage("§7Test: §aBOX PERCENTAGE");
            sender.sendMessage("");
            sender.sendMessage("§7boxName = §f" + ChatColor.stripColor(targetBox.getBoxSettings().name));
            sender.sendMessage("§7boxId = §f" + targetBox.getId());
            sender.sendMessage("§7boxesToOpen = §f" + boxesToOpen);

            List<Loot> lootList = new ArrayList<>(targetBox.getLoots().keySet());
            // Each loot is added with its chance value from the box's loot map as the weight. The
            // same number is printed later as the "Chance" percentage.
            RandomCollection<Loot> rc = new RandomCollection<>();
            for (Loot loot : lootList) {

                rc.add(targetBox.getLoots().get(loot), loot);

            }

            Map<Loot, Integer> lootsToGive = new HashMap<>();
            // Draws one loot per simulated box and counts how often each loot comes up. For
            // example, with boxesToOpen = 100, loot A at weight 75 and loot B at weight 25, the
            // counts are usually near 75 and 25. A value of 0 or less draws nothing.
            for (int i = 0; i < boxesToOpen; i++) {

                Loot loot = rc.next();

                lootsToGive.put(loot, lootsToGive.getOrDefault(loot, 0) + 1);

            }

            sender.sendMessage("");

            // Only loots that were drawn at least once are in `lootsToGive`, so loots that never
            // came up in the run are not listed.
            for (Loot loot : lootsToGive.keySet()) {

                sender.sendMessage("§f• §r" + loot.getLootSettings().name + " §7(Chance: §f" + targetBox.getLoots().get(loot) + "%§7) (Amount: §f" + lootsToGive.get(loot) + "§7)");

            }

        }

        /** TEST PLACEHOLDERS */
        if (command.equalsIgnoreCase("testplaceholders")) {

            // Runs only when PlaceholderAPI is loaded. It broadcasts the raw string and then the
            // string with %player_name% resolved for the sender.
            if (Depend.PLACEHOLDER_API.isLoaded()) {

                String pretranslate = "Hello %player_name% nice to meeting you!";
                Bukkit.broadcastMessage("pretranslated " + pretranslate);
                Bukkit.broadcastMessage("post " + PlaceholderAPI.setPlaceholders((Player) sender, pretranslate));

            }

        }

        /** WELCOME ALERT TEST **/
        if (command.equalsIgnoreCase("testwelcomealert")) {

            new WelcomeAlert((Player) sender).send();

        }

        /** UPDATE ALERT TEST **/
        if (command.equalsIgnoreCase("testupdatealert")) {

            new UpdateAlert((Player) sender, true).send();

        }

        /** DEBUG - RESET UPGRADES **/
        if (command.equalsIgnoreCase("resetupgrades")) {

            // Works on the sender's own data and sets every `Upgrade` value to level 0.
            PlayerData data = PlayerDataManager.getData(sender);
            for (Upgrade upgrade : Upgrade.values()) {
                data.setUpgrade(upgrade, 0);
            }

            sender.sendMessage("§8[§cROOT§8] §fUpgrades have been reset!");

        }

        /** DEBUG - HALF UPGRADES **/
        if (command.equalsIgnoreCase("halfupgrades")) {

            PlayerData data = PlayerDataManager.getData(sender);
            for (Upgrade upgrade : Upgrade.values()) {
                UpgradeData upgradeData = UpgradeManager.getData(upgrade);
                // Upgrades with no registered data or no instance are skipped and keep their
                // current level.
                if (upgradeData == null) continue;

                UpgradeInterface upgradeInterface = upgradeData.getInstance();
                if (upgradeInterface == null) continue;

                // Integer division rounds down. A max of 5 gives level 2, and a max of 1 gives
                // level 0.
                data.setUpgrade(upgrade, upgradeInterface.getMaxUpgrade() / 2);
            }

            sender.sendMessage("§8[§cROOT§8] §fUpgrades have been set to half!");

        }

        /** DEBUG - MAX UPGRADES **/
        if (command.equalsIgnoreCase("maxupgrades")) {

            PlayerData data = PlayerDataManager.getData(sender);
            for (Upgrade upgrade : Upgrade.values()) {
                UpgradeData upgradeData = UpgradeManager.getData(upgrade);
                if (upgradeData == null) continue;

                UpgradeInterface upgradeInterface = upgradeData.getInstance();
                if (upgradeInterface == null) continue;

                // Sets each upgrade that has both data and an instance to its own maximum level.
                data.setUpgrade(upgrade, upgradeInterface.getMaxUpgrade());
            }

            sender.sendMessage("§8[§cROOT§8] §fUpgrades have been maxed out!");

        }

        /** GET CHOOSEN THEME */
        if (command.equalsIgnoreCase("gettheme")) {

            PlayerData playerData = PlayerDataManager.getData(sender);
            if (playerData.getChosenTheme() == null) {

                sender.sendMessage("§cTheme not found!");
                return false;

            }

            sender.sendMessage("§aChosen Theme is " + playerData.getChosenTheme().name());

        }

        /** SET CHOSEN SONG */
        if (command.equalsIgnoreCase("setsong")) {

            PlayerData playerData = PlayerDataManager.getData(sender);
            // The length check stops an index error when no song id is given. An unknown id also
            // gives null and is reported as not found.
            SongData songData = args.length > 2 ? SongManager.getData(args[2]) : null;

            if (songData == null) {

                sender.sendMessage("§cSong not found!");
                return false;

            }

            // Stores only the song id, and `getsong` reads that id back.
            playerData.setChosenSongId(songData.getId());
            sender.sendMessage("§aChosen Song set to " + songData.getId());

        }

        /** GET CHOSEN SONG */
        if (command.equalsIgnoreCase("getsong")) {

            PlayerData playerData = PlayerDataManager.getData(sender);

            if (playerData.getChosenSongId() == null) {

                sender.sendMessage("§cSong not found!");
                return false;

            }

            sender.sendMessage("§aChosen Song is " + playerData.getChosenSongId());

        }

        /** REMOVE PLAYER DATAS */
        if (command.equalsIgnoreCase("pdclear")) {

            // Clears the whole map of loaded player data for every player, not just the sender's
            // entry.
            PlayerDataManager.getDataMap().clear();
            sender.sendMessage("§aYour PLAYER DATA is cleared!");

        }

        /** LIST PLAYER DATAS */
        if (command.equalsIgnoreCase("pdsize")) {

            sender.sendMessage("§aPlayer Data Size: " + PlayerDataManager.getDataMap().size());

        }

        /** REMOVE OPENING HISTORY */
        if (command.equalsIgnoreCase("ohclear")) {

            // Clears the opening history of every loaded player. `ohsize` then counts 0 until new
            // entries are added.
            for (PlayerData playerData : PlayerDataManager.getDataMap().values()) {
                playerData.getHistoryList().clear();
            }
            sender.sendMessage("§aOpening History: Cleared!");

        }

        /** LIST PLAYER OPENING HISTORY */
        if (command.equalsIgnoreCase("ohsize")) {

            int total = 0;
            // Totals the history entries of all loaded players. For example, with two players
            // holding 3 and 5 entries the result is 8.
            for (PlayerData playerData : PlayerDataManager.getDataMap().values()) {
                total += playerData.getHistoryList().size();
            }

            sender.sendMessage("§aOpening History Size: " + total);

        }

        /** CLEAR YOUR DISCOVERED LOOT HISTORY */
        if (command.equalsIgnoreCase("dlclear")) {

            // Clears only the sender's discovered loot. `resetdiscovered` below does the same
            // through `player`.
            PlayerDataManager.getData(sender).getLootDiscovered().clear();
            sender.sendMessage("§aLoots Discovered: Cleared!");

        }

        /** LOOT DISCOVERED SIZE */
        if (command.equalsIgnoreCase("dlsize")) {

            sender.sendMessage("§aLoots Discovered Size: " + PlayerDataManager.getData(sender).getLootDiscovered().size());

        }

        /** SET OPENING THEME STANDARD FOR EVERYONE */
        if (command.equalsIgnoreCase("setallthemestostandard")) {

            for (Player all : Bukkit.getOnlinePlayers()) {
                PlayerData playerData = PlayerDataManager.getData(all);
                // A null chosen theme is what this block reports as the Standard theme.
                playerData.setChosenTheme(null);
                // Broadcasts one line to the whole server for each online player whose theme is
                // reset.
                Bukkit.broadcastMessage(all.getName() + "'s Opening Theme has been set to Standard");
            }


        }

        /** LOOT THREADS */
        if (command.equalsIgnoreCase("threadloots")) {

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

        /** TEST FLAME CIRCLES */
        if (command.equalsIgnoreCase("testflamecircle")) {

            // Gets points around the player's location from `LocationUtils.getCircle` with the
            // arguments 0.5 and 30.
            for (Location particleLocation : LocationUtils.getCircle(player.getLocation(), 0.5, 30)) {

                // Builds a unit vector from the player's location to the circle point, so each
                // flame moves outward.
                Vector particleVector = particleLocation.toVector().subtract(player.getLocation().toVector()).normalize();
                // A count of 0 makes Bukkit treat the offset values as a direction and 0.05 as
                // speed. This spawns one flame per point moving along `particleVector`.
                player.getWorld().spawnParticle(Particle.FLAME, particleLocation.getX(), particleLocation.getY(), particleLocation.getZ(), 0, particleVector.getX(), particleVector.getY(), particleVector.getZ(), 0.05);

            }

        }

        /** FORCE LOAD WORLD */
        if (command.equalsIgnoreCase("loadworld")) {

            String worldName = args[2];

            WorldCreator wc = new WorldCreator(worldName);
            wc.environment(World.Environment.NORMAL);
            wc.type(WorldType.NORMAL);
            // `createWorld` loads the named world if it exists on disk, or creates a normal
            // overworld if it does not.
            wc.createWorld();

        }

        /** TELEPORT TO WORLD */
        if (command.equalsIgnoreCase("tpworld")) {

            // Looks up only worlds that are already loaded, so a world may need `loadworld` first.
            World world = args.length > 2 ? Bukkit.getWorld(args[2]) : null;
            if (world == null) {

                sender.sendMessage("§cWorld not found!");
                return false;

            }

            player.teleport(world.getSpawnLocation());

        }

        /** LIST ALL CONFIG */
        if (command.equalsIgnoreCase("listconfigs")) {

            for (ConfigAPI.Config config : ConfigAPI.getConfigs()) {

                sender.sendMessage("ID: " + config.getConfigId() + " - FILE: " + config.getFile().getName());

            }

        }

        /** SPAWN HOLOGRAM */
        if (command.equalsIgnoreCase("spawnholo")) {

            ArmorStand holo = player.getWorld().spawn(player.getLocation(), ArmorStand.class);
            holo.setCustomName("TestHolo");
            holo.setCustomNameVisible(true);

            NamespacedKey namespacedKey = new NamespacedKey(Main.getPlugin(), "mysteryVault");
            // Tags the armor stand under the "mysteryVault" key with its own UUID. `despawnholo`
            // finds entities by this key.
            holo.getPersistentDataContainer().set(namespacedKey, PersistentDataType.STRING, holo.getUniqueId().toString());

        }

        /** DESPAWN HOLOGRAM */
        if (command.equalsIgnoreCase("despawnholo")) {

            int total = 0;
            NamespacedKey namespacedKey = new NamespacedKey(Main.getPlugin(), "mysteryVault");
            // Scans only the player's current world and removes every entity that has a STRING
            // value under the "mysteryVault" key, whatever spawned it.
            for (Entity all : player.getWorld().getEntities()) {

                if (!all.getPersistentDataContainer().has(namespacedKey, PersistentDataType.STRING)) continue;
                all.remove();
                total++;

            }

            if (total > 0) {

                player.sendMessage(total + " entities were removed!");

            } else {

                player.sendMessage("No entities were removed!");

            }

        }

        /** REMOVE ALL DISCOVERED */
        if (command.equalsIgnoreCase("resetdiscovered")) {

            // Needs a player sender. It clears the same discovered-loot list as `dlclear`.
            PlayerData playerData = PlayerDataManager.getData(player);
            playerData.getLootDiscovered().clear();
            player.sendMessage("CLEARED");

        }

        /** TEST CHEST OPENING */
        if (command.equalsIgnoreCase("testchestopen")) {

            // The chest action targets the first entry in VaultData's list. args[2] is parsed as
            // an int and passed on as the action value.
            WorldUtils.sendChestAction(player, VaultData.getList().get(0).getLocation(), Integer.parseInt(args[2]));

        }

        /** TEST NBT **/
        if (command.equalsIgnoreCase("testnbt")) {

            ItemStack item = new ItemStack(Material.STICK, 1);
            // Puts an NBT entry on a new stick through `ItemNBT.add` and gives the stick to the
            // player.
            ItemNBT.add(item, "true", "nbttest");
            player.getInventory().addItem(item);

        }

        /** LIST UPGRADES OF PLAYER **/
        if (command.equalsIgnoreCase("listupgrades")) {

            // Prints, for each registered upgrade, its max level and whether the player has the
            // dust for it and can upgrade it.
            for (UpgradeData data : UpgradeManager.getList()) {
                player.sendMessage(data.getUpgrade().name());
                player.sendMessage("MAX: " + data.getInstance().getMaxUpgrade());
                player.sendMessage("HASDUST: " + data.getUpgrade().hasDust(player));
                player.sendMessage("CANUPGRADE: " + data.getUpgrade().canUpgrade(player));
            }

        }

        /** TEST PROGRESS BAR **/
        if (command.equalsIgnoreCase("testbar")) {

            int current = Integer.parseInt(args[2]);
            int max = Integer.parseInt(args[3]);

            // Both argument values are parsed as ints and passed to the progress bar as current and
            // max.
            sender.sendMessage(Plugin.getProgressBar().parse(current, max));

        }

        /** WRITE SIGN */
        if (command.equalsIgnoreCase("writesign")) {

            Location location = player.getLocation();

            // Sends a tile-entity-data packet to this player only. The server-side block is not
            // changed.
            PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.TILE_ENTITY_DATA);

            // Uses the block coordinates the player is standing in.
            BlockPosition bp = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
            packet.getBlockPositionModifier().write(0, bp);

            NbtCompound nbt = NbtFactory.ofCompound("");
            // Text1 is set as a JSON text component, which is why the value holds escaped quotes.
            nbt.put("Text1", "{\"text\":\"Hello\"}");

            packet.getNbtModifier().write(0, nbt);

            ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);

        }

        /** TEST SEARCH SIGN **/
        if (command.equalsIgnoreCase("testsearch")) {

            ProtocolManager manager = ProtocolLibrary.getProtocolManager();
            Location location = player.getLocation();

            // The Y value works out to 255 whatever the player's height. For example, blockY 64
            // gives 64 + (255 − 64) = 255.
            BlockPosition bp = new BlockPosition(location.getBlockX(), location.getBlockY() + (255 - location.getBlockY()), location.getBlockZ());
            BlockData data = Material.OAK_SIGN.createBlockData();

            // The sign exists only on this player's client. It must be sent before the editor
            // packet so the client has a sign at that position to edit.
            player.sendBlockChange(bp.toLocation(location.getWorld()), data);

            PacketContainer packet = manager.createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
            packet.getBlockPositionModifier().write(0, bp);

            // Any failure while sending the editor packet is printed to the console and not
            // reported to the sender.
            try {
                manager.sendServerPacket(player, packet);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /** TEST THE CONNECTION */
        if (command.equalsIgnoreCase("iscon")) {

            Bukkit.broadcastMessage("is connected: "+Plugin.getSQLConnection().isConnected());

        }

        /** DEV MODE */
        if (command.equalsIgnoreCase("devmode")) {

            // Toggles the static `Plugin.DEV_MODE` flag for the whole server. A second call turns
            // it back.
            Plugin.DEV_MODE = !Plugin.DEV_MODE;
            sender.sendMessage("§eDev Mode: "+(Plugin.DEV_MODE ? "§aENABLED" : "§cDISABLED"));

        }

        return false;

    }

}
