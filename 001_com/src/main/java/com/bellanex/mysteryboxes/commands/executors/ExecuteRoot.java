/*
 * Provides a player-only debugging command whose second argument selects one of many test actions.
 * Each action is its own independent `if` block. Because every block compares against a different
 * literal, at most one action runs per call. Actions either read or reset the sender's
 * `PlayerData` (upgrades, themes, songs, discovered loot), inspect shared managers, or spawn
 * entities, particles and client-side packets around the player. `execute` returns false on every
 * path, including after a successful action.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;
import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.UpdateAlert;
import com.bellanex.mysteryboxes.handlers.alerts.alerts.WelcomeAlert;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerIdentifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import libraries.ConfigAPI;
import libraries.RandomCollection;

import me.clip.placeholderapi.PlaceholderAPI;

import misc.ItemNBT;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.WorldUtils;

public class ExecuteRoot implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, Command cmd, String msg[]) {
		if(msg.length == 1) {
			CommandUtils.sendMessage(sender,
					"This command is used for testing purposes!");
			return false;
		}

		if (sender instanceof Player) {
			Player player = (Player) sender;
			// The action name is lowercased here, and each block also uses `equalsIgnoreCase`, so
			// letter case never affects which block runs.
			String use = msg[1].toLowerCase();

			if (use.equalsIgnoreCase("license")) {
				sender.sendMessage("§a" + Main.getPlugin().getDescription().getName() + " §7- §b" + com.bellanex.mysteryboxes.Plugin.getUpdater().getLatestBase());
				sender.sendMessage("§eUser:§f 123");
				sender.sendMessage("§eToken:§f %%__VERIFY_TOKEN__%%");
			}

			if (use.equalsIgnoreCase("testpercentage")) {
				// Requires a box id and a numeric opening count. `Integer.parseInt` throws
				// `NumberFormatException` if the count is not a number.
				if(msg.length < 4) { sender.sendMessage("§cMissing arguments!"); return false; }
				Box box = BoxManager.getBox(msg[2]);
				if(box == null) { sender.sendMessage("§cBox not found!"); return false; }
				int opening = Integer.parseInt(msg[3]);

				sender.sendMessage("§7Test: §aBOX PERCENTAGE");
				sender.sendMessage("");
				sender.sendMessage("§7boxName = §f" + ChatColor.stripColor(box.getBoxSettings().name));
				sender.sendMessage("§7boxId = §f" + box.getId());
				sender.sendMessage("§7boxesToOpen = §f" + opening);

				List<Loot> list = new ArrayList<>(box.getLoots().keySet());
				// Each loot is added with its configured chance from `box.getLoots()` as the first
				// argument, and `next()` draws one loot per simulated opening.
				RandomCollection<Loot> randomChance = new RandomCollection<>();

				for(Loot loot : list) 
					randomChance.add(box.getLoots().get(loot), loot);

				// Tallies draws per loot. With 1000 openings the counts sum to 1000, and a loot
				// that was never drawn has no entry, so it is not listed.
				Map<Loot, Integer> map = new HashMap<>();

				for(int i = 0; i < opening; i++) {
					Loot loot = randomChance.next();
					map.put(loot, map.getOrDefault(loot, 0) + 1);
				}

				sender.sendMessage("");
				for(Loot loot : map.keySet())
					sender.sendMessage("§f• §r" + loot.getLootSettings().name + " §7(Chance: §f" + box.getLoots().get(loot) + "%§7) (Amount: §f" + map.get(loot) + "§7)");
			}

			if(use.equalsIgnoreCase("testplaceholders")) {
				// Placeholder expansion is only attempted when the PlaceholderAPI dependency is
				// loaded; otherwise the action silently does nothing.
				if(Depend.PLACEHOLDER_API.isLoaded()) {
					String text = "Hello %player_name% nice to meeting you!";
					Bukkit.broadcastMessage("pretranslated " + text);
					Bukkit.broadcastMessage("post " + PlaceholderAPI.setPlaceholders((Player) sender, text));
				}
			}

			if(use.equalsIgnoreCase("testwelcomealert")) {
				new WelcomeAlert((Player) sender).send();
			}

			if(use.equalsIgnoreCase("testupdatealert"))  {
				new UpdateAlert((Player) sender, true).send();
			}

			if(use.equalsIgnoreCase("resetupgrades")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				for(Upgrade upgrade : Upgrade.values()) {
					data.setUpgrade(upgrade, 0);
				}

				sender.sendMessage("§8[§cROOT§8] §fUpgrades have been reset!");
			}

			// Sets each upgrade to half its maximum using integer division, so a max level of 5
			// gives level 2. Upgrades with no registered `UpgradeData` are skipped and left
			// unchanged.
			if(use.equalsIgnoreCase("halfupgrades")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				for(Upgrade upgrade : Upgrade.values()) {
					UpgradeInterface ui = UpgradeManager.getData(upgrade) != null ? UpgradeManager.getData(upgrade).getInterface() : null;
					if(ui != null) {
						data.setUpgrade(upgrade, ui.getMaxLevel() / 2);
					}
				}
				sender.sendMessage("§8[§cROOT§8] §fUpgrades have been set to half!");
			}

			// Same lookup as the half case, but assigns the full max level; upgrades without an
			// interface are again left untouched.
			if(use.equalsIgnoreCase("maxupgrades")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				for(Upgrade upgrade : Upgrade.values()) {
					UpgradeInterface ui = UpgradeManager.getData(upgrade) != null ? UpgradeManager.getData(upgrade).getInterface() : null;
					if(ui != null) {
						data.setUpgrade(upgrade, ui.getMaxLevel());
					}
				}

				sender.sendMessage("§8[§cROOT§8] §fUpgrades have been maxed out!");
			}

			if(use.equalsIgnoreCase("gettheme")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				// A null chosen theme is reported as not found instead of calling `name()` on it.
				if(data.getChosenTheme() == null) { sender.sendMessage("§cTheme not found!"); return false; }
				sender.sendMessage("§aChosen Theme is " + data.getChosenTheme().name());
			}

			if(use.equalsIgnoreCase("getthemes")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				sender.sendMessage("§aUnlocked Themes:");
				for(Theme theme : data.getThemesUnlocked().keySet()) {
					sender.sendMessage("§a- " + theme.name());
				}
			}

			// Clears the unlocked map and also nulls the chosen theme, so the player is not left
			// with a chosen theme they no longer own.
			if(use.equalsIgnoreCase("resetthemes")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				data.getThemesUnlocked().clear();
				data.setChosenTheme(null);
				sender.sendMessage("§aThemes have been reset!");
			}

			if(use.equalsIgnoreCase("setsong")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				// With no third argument the song is treated as missing and the same "not found"
				// message is sent.
				SongData song = msg.length > 2 ? SongManager.getData(msg[2]) : null;
				if(song == null) { sender.sendMessage("§cSong not found!"); return false; }
				data.setChosenSongId(song.getSongId());
				sender.sendMessage("§aChosen Song set to " + song.getSongId());
			}

			if(use.equalsIgnoreCase("getsong")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				if(data.getChosenSongId() == null) { sender.sendMessage("§cSong not found!"); return false; }
				sender.sendMessage("§aChosen Song is " + data.getChosenSongId());
			}

			if(use.equalsIgnoreCase("getsongs")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				sender.sendMessage("§aUnlocked Songs:");
				for(String id : data.getSongsUnlocked().keySet()) {
					sender.sendMessage("§a- " + id);
				}
			}

			// Clears unlocked songs and the chosen song id together, mirroring the theme reset
			// above.
			if(use.equalsIgnoreCase("resetsongs")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				data.getSongsUnlocked().clear();
				data.setChosenSongId(null);
				sender.sendMessage("§aSongs have been reset!");
			}

			if(use.equalsIgnoreCase("pdclear")) {
				// Clears the whole list returned by `getDataList`, which covers every loaded
				// player, not only the sender.
				PlayerDataManager.getDataList().clear();
				sender.sendMessage("§aYour PLAYER DATA is cleared!");
			}

			if(use.equalsIgnoreCase("pdsize")) {
				sender.sendMessage("§aPlayer Data Size: " + PlayerDataManager.getDataList().size());
			}

			if(use.equalsIgnoreCase("ohclear")) {
				for(PlayerData data : PlayerDataManager.getDataList()) {
					data.getHistoryList().clear();
				}
				sender.sendMessage("§aOpening History: Cleared!");
			}

			// Sums opening history entries across every loaded `PlayerData`, giving one
			// server-wide count.
			if(use.equalsIgnoreCase("ohsize")) {
				int size = 0;
				for(PlayerData data : PlayerDataManager.getDataList()) {
					size += data.getHistoryList().size();
				}
				sender.sendMessage("§aOpening History Size: " + size);
			}

			if(use.equalsIgnoreCase("dlclear")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				data.getLootDiscovered().clear();
				sender.sendMessage("§aLoots Discovered: Cleared!");
			}

			if(use.equalsIgnoreCase("dlsize")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				sender.sendMessage("§aLoots Discovered Size: " + data.getLootDiscovered().size());
			}

			// A null chosen theme is what this action treats as the Standard theme; every online
			// player is reset and each change is broadcast.
			if(use.equalsIgnoreCase("setallthemestostandard")) {
				Collection<?> c = Bukkit.getOnlinePlayers();
				for(Player player2 : (Collection<Player>) c) {
					PlayerDataManager.getData(player2).setChosenTheme(null);
					Bukkit.broadcastMessage(player2.getName() + "'s Opening Theme has been set to Standard");
				}
			}

			if(use.equalsIgnoreCase("threadloots")) {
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

			if(use.equalsIgnoreCase("testflamecircle")) {
				// Uses the points returned by `getCircle` around the player. With a particle count
				// of 0, Bukkit reads the three offsets as a direction and the last value as speed,
				// so each flame flies outward from the player along its own direction at 0.05.
				for (Location loc : LocationUtils.getCircle(player.getLocation(), 0.5, 30)) {

					// Direction is the unit vector from the player's location to the circle point.
					Vector dir = loc.toVector().subtract(player.getLocation().toVector()).normalize();
					player.getWorld().spawnParticle(Particle.FLAME,
							loc.getX(), loc.getY(), loc.getZ(),
							0, dir.getX(), dir.getY(), dir.getZ(), 0.05);

				}
			}

			if(use.equalsIgnoreCase("testsnowman")) {

				Location loc = player.getLocation();

				ArmorStand as = loc.getWorld().spawn(loc.clone(), ArmorStand.class);
				// The plugin's metadata tag marks these stands as plugin-spawned entities.
				as.setMetadata(com.bellanex.mysteryboxes.Main.getMetadataValue(),
						com.bellanex.mysteryboxes.Main.getFixedMetadataValue());
				as.setVisible(false);
				as.setGravity(false);
				as.setMarker(false);
				as.getEquipment().setHelmet(new ItemStack(Material.SNOW_BLOCK));

				ArmorStand as2 = loc.getWorld().spawn(loc.clone().add(0,1.5,0), ArmorStand.class);
				as2.setMetadata(com.bellanex.mysteryboxes.Main.getMetadataValue(),
						com.bellanex.mysteryboxes.Main.getFixedMetadataValue());
				as2.setVisible(false);
				as2.setGravity(false);
				as2.setMarker(false);
				as2.setSmall(true);
				as2.getEquipment().setHelmet(new ItemStack(Material.SNOW_BLOCK));

				ArmorStand as3 = loc.getWorld().spawn(loc.clone().add(0,2,0), ArmorStand.class);
				as3.setMetadata(com.bellanex.mysteryboxes.Main.getMetadataValue(),
						com.bellanex.mysteryboxes.Main.getFixedMetadataValue());
				as3.setVisible(false);
				as3.setGravity(false);
				as3.setMarker(false);
				as3.setSmall(true);
				as3.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
			}

			if(use.equalsIgnoreCase("assignteams")) {
				int servers = 20;
				int team_size = 2;

				List<String> playerList = new ArrayList<>();
				for(int i = 0; i < servers; i++)
					playerList.add("xerTest" + i);

				List<String[]> teamsList = new ArrayList<>();
				List<String> playersInTeamList = new ArrayList<>();
			}

			if(use.equalsIgnoreCase("readname")) {
				player.sendMessage("Your Name: " + PlayerIdentifier.getName(player.getUniqueId()));
			}

			if(use.equalsIgnoreCase("readid")) {
				player.sendMessage("Your ID: " + PlayerIdentifier.getId(player.getName()));
			}

			if(use.equalsIgnoreCase("loadworld")) {
				// Reads `msg[2]` without a length check and creates or loads a world by that name
				// with normal environment and terrain type.
				String worldName = msg[2];
				WorldCreator wc = new WorldCreator(worldName);
				wc.environment(World.Environment.NORMAL);
				wc.type(WorldType.NORMAL);
				wc.createWorld();
			}

			if(use.equalsIgnoreCase("tpworld")) {
				// A missing argument and an unknown world name both end in the same "World not
				// found" reply.
				World world = msg.length > 2 ? Bukkit.getWorld(msg[2]) : null;
				if(world == null) { sender.sendMessage("§cWorld not found!"); return false; }
				player.teleport(world.getSpawnLocation());
			}

			if(use.equalsIgnoreCase("checkversion")) {
				// The HTTP request runs off the main thread so the server tick is not blocked
				// while waiting on the network.
				Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () -> {
					HttpsURLConnection con = null;
					try {
						con = (HttpsURLConnection) new URL(
								"https://api.spigotmc.org/legacy/update.php?resource=" + "12330"
								).openConnection();
						try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
							String line = reader.readLine();
							// Only the first line of the response is used. It is broadcast through
							// `runTask` so the Bukkit call happens back on the main thread.
							Bukkit.getScheduler().runTask(Main.getPlugin(), () -> Bukkit.broadcastMessage("latestBase " + line));
						}
					} catch (Exception ex) {
						Main.getPlugin().getLogger()
						.warning("[UPDATER] Failed to check for updates!");
					} finally {
						if(con != null) con.disconnect();
					}
				});
			}

			if(use.equalsIgnoreCase("listconfigs")) {
				for(ConfigAPI.Config config : ConfigAPI.getConfigs()) {
					sender.sendMessage("ID: " + config.getConfigId() + " - FILE: " + config.getFile().getName());
				}
			}

			if(use.equalsIgnoreCase("spawnholo")) {
				ArmorStand as = player.getWorld().spawn(player.getLocation(), ArmorStand.class);
				as.setCustomName("TestHolo");
				as.setCustomNameVisible(true);
				NamespacedKey nk = new NamespacedKey(Main.getPlugin(), "mysteryVault");
				// Tags the stand under the plugin's "mysteryVault" key with its own UUID string;
				// the despawn action finds stands by this key.
				as.getPersistentDataContainer().set(nk, PersistentDataType.STRING, as.getUniqueId().toString());
			}

			if(use.equalsIgnoreCase("despawnholo")) {
				int amount = 0;
				NamespacedKey nk = new NamespacedKey(Main.getPlugin(), "mysteryVault");
				// Removes every entity in the player's world that has a string under the
				// "mysteryVault" key, whoever spawned it, and counts the removals for the reply.
				for(Entity en : player.getWorld().getEntities()) {
					if(en.getPersistentDataContainer().has(nk, PersistentDataType.STRING)) {
						en.remove();
						amount = amount + 1;
					}
				}

				if(amount > 0) {
					player.sendMessage(amount + " entities were removed!");
				} else {
					player.sendMessage("No entities were removed!");
				}
			}

			if(use.equalsIgnoreCase("resetdiscovered")) {
				PlayerData data = PlayerDataManager.getData((Player) sender);
				data.getLootDiscovered().clear();
				player.sendMessage("CLEARED");
			}

			if(use.equalsIgnoreCase("testchestopen")) {
				// Uses the first vault in `VaultData`'s list, so an empty list makes `get(0)`
				// throw. The numeric `msg[2]` is passed through as the chest action value.
				Vault vault = VaultData.getList().get(0);
				int open = Integer.parseInt(msg[2]);
				WorldUtils.sendChestAction(player, vault.getVaultLoc(), open);
			}

			if(use.equalsIgnoreCase("testnbt")) {
				ItemStack is = new ItemStack(Material.STICK, 1);
				ItemNBT.add(is, "nbttest", "true");
				player.getInventory().addItem(is);
			}

			if(use.equalsIgnoreCase("listupgrades")) {
				for(UpgradeData data : UpgradeManager.getList()) {
					player.sendMessage(data.getUpgrade().name());
					player.sendMessage("MAX: " + data.getInterface().getMaxLevel());
					player.sendMessage("HASDUST: " + data.getUpgrade().hasDust(player));
					player.sendMessage("CANUPGRADE: " + data.getUpgrade().canUpgrade(player));
				}
			}

			if(use.equalsIgnoreCase("testbar")) {
				// Both values must parse as integers; they are passed directly to the progress
				// bar's `parse` and the resulting text is sent back.
				int have = Integer.parseInt(msg[2]);
				int max = Integer.parseInt(msg[3]);

				sender.sendMessage(Plugin.getProgressBar().parse(have, max));
			}

			if(use.equalsIgnoreCase("writesign")) {
				Location loc = player.getLocation();

				// Sends a block entity data packet only to this player, at the block position of
				// their feet. No server block changes, so only that client sees the result.
				PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.TILE_ENTITY_DATA);
				BlockPosition bp = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
				packet.getBlockPositionModifier().write(0, bp);

				NbtCompound data = (NbtCompound) NbtFactory.ofCompound("");
				// Sign lines are stored as JSON text components, which is why the value is wrapped
				// as a JSON object string.
				data.put("Text1", "{\"text\":\"Hello\"}");

				packet.getNbtModifier().write(0, data);
				ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
			}

			if(use.equalsIgnoreCase("testsearch")) {
				List<String> text = Arrays.asList("§aLine1", "§bLine2", "§cLine3", "§dLine4");
				String format = "{\"text\":\"%s\"}";
				Location loc = player.getLocation();

				// The expression reduces to y = 255 for any player height, placing the fake sign
				// at a fixed height directly above the player.
				BlockPosition bp = new BlockPosition(loc.getBlockX(), loc.getBlockY() + (255 - loc.getBlockY()), loc.getBlockZ());

				// The fake sign block is sent before the packets that target it, so the client has
				// a sign at that position to apply text to and open.
				player.sendBlockChange(bp.toLocation(loc.getWorld()), Material.OAK_SIGN.createBlockData());

				PacketContainer packetOpen = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
				PacketContainer packetData = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.TILE_ENTITY_DATA);

				packetOpen.getBlockPositionModifier().write(0, bp);

				// Starts from the NBT compound already present in the freshly created data packet
				// and fills in the four lines, the position and the sign id.
				NbtCompound data = (NbtCompound) packetData.getNbtModifier().read(0);

				// Writes `Text1` through `Text4`, each line formatted as `{"text":"..."}`. For
				// example, the first entry becomes `{"text":"§aLine1"}`.
				for(int i = 0; i < 4; i++)
					data.put("Text" + (i + 1), String.format(format, text.get(i)));

				data.put("x", bp.getX());
				data.put("y", bp.getY());
				data.put("z", bp.getZ());
				data.put("id", "minecraft:sign");

				packetData.getBlockPositionModifier().write(0, bp);
				packetData.getNbtModifier().write(0, data);

				// The data packet is sent before the open-editor packet so the editor opens
				// already showing the four lines.
				ProtocolLibrary.getProtocolManager().sendServerPacket(player, packetData);
				ProtocolLibrary.getProtocolManager().sendServerPacket(player, packetOpen);
			}
		} else {
			// Every action depends on a player's location, world or data, so console and other
			// senders are refused.
			CommandUtils.sendMessage(sender, "You must be a player to execute this command!");
			return false;
		}

		// Reached after any action, matched or not; the result is always false.
		return false;
	}

}
