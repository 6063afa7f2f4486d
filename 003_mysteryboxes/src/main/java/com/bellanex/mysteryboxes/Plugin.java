/*
 * Drives startup and shutdown and keeps the few shared services created along the way.
 * registerPlugin checks dependencies, starts metrics and the menu timer, wires the command and all
 * listeners, loads config and content managers in turn, then creates the economy, updater,
 * database and PlaceholderAPI hooks, returning false at the first failed step. unregisterPlugin
 * saves every player's data and removes what the plugin left in the worlds and on clients. The
 * static getters return null for any service whose step was skipped or not yet reached.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.Main.getPlugin;

import com.bellanex.mysteryboxes.bukkit.Metrics;
import com.bellanex.mysteryboxes.commands.CommandExecutor;
import com.bellanex.mysteryboxes.commands.handlers.CommandTabs;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.managers.MenuConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.economy.EconomyHandler;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.songpack.SongPackEvent;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.core.vaults.holograms.VaultHologram;
import com.bellanex.mysteryboxes.databases.mysql.MySQLDatabase;
import com.bellanex.mysteryboxes.events.EventEntityBlockForm;
import com.bellanex.mysteryboxes.events.EventEntityDamage;
import com.bellanex.mysteryboxes.events.EventEntityDamageByEntity;
import com.bellanex.mysteryboxes.events.EventEntityExplode;
import com.bellanex.mysteryboxes.events.EventEntityPickupItem;
import com.bellanex.mysteryboxes.events.EventEntityTarget;
import com.bellanex.mysteryboxes.events.EventItemMerge;
import com.bellanex.mysteryboxes.events.EventPlayerArmorStandManipulate;
import com.bellanex.mysteryboxes.events.EventPlayerInteract;
import com.bellanex.mysteryboxes.events.EventPlayerInteractAtEntity;
import com.bellanex.mysteryboxes.events.EventPlayerInteractEntity;
import com.bellanex.mysteryboxes.events.EventPlayerJoin;
import com.bellanex.mysteryboxes.events.EventPlayerQuit;
import com.bellanex.mysteryboxes.menus.handlers.MenuEvents;
import com.bellanex.mysteryboxes.menus.handlers.MenuTask;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuEventCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuEventCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuEventOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.openinghistory.MenuEventOpeningHistory;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuEventSendGifts;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuEventSongs;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuEventThemes;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuEventUpgrades;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuEventVault;
import com.bellanex.mysteryboxes.menus.menus.vaultlist.MenuEventVaultList;
import com.bellanex.mysteryboxes.menus.menus.vaultmanager.MenuEventVaultManager;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuEventYourProfile;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Plugin {

	/**
	 * Only set when update checking is enabled in config; null otherwise.
	 */
	private static Updater updater;
	/**
	 * Only created and connected when MySQL is enabled in config; null otherwise.
	 */
	private static MySQLDatabase mySQLDatabase;
	private static EconomyHandler economyHandler;
	
	/**
	 * Any exception in these steps is caught and reported as false; services, listeners and tasks
	 * already started before the failure stay in place.
	 */
	public static boolean registerPlugin() {
		try {
			if(!checkDepends()) {
				return false;
			}

			new Metrics(getPlugin(), Variables.METRICS_ID);
			
			// Delay 0 and period 10 ticks: the menu task runs off the main thread about twice a
			// second at the normal 20 ticks per second.
			new MenuTask().runTaskTimerAsynchronously(getPlugin(), 0, 10);
			
			// Command and listeners are wired before the config files and content managers below
			// are registered.
			if(!registerCommands()) {
				getPlugin().getLogger().log(Level.WARNING, "Failed to register commands!");
				getPlugin().getLogger().log(Level.WARNING, "Please, contact the developer.");
				return false;
			}
			
			if(!registerEvents()) {
				getPlugin().getLogger().log(Level.WARNING, "Failed to register events!");
				getPlugin().getLogger().log(Level.WARNING, "Please, contact the developer.");
				return false;
			}
			
			// Config files are registered before every ConfigParser lookup further down, and the
			// content managers then load in this fixed order.
			ConfigManager.registerFiles();
			MenuConfigManager.registerFiles();
			LootManager.registerLoots();
			BoxManager.registerBoxes();
			ThemeManager.registerThemes();
			SongManager.registerSongs();
			UpgradeManager.registerUpgrades();

			economyHandler = new EconomyHandler();
			
			// Vaults are registered 20 ticks later, about one second, on the main thread, so they
			// do not exist yet when this method returns true.
			new BukkitRunnable() {
				@Override
				public void run() {
					VaultManager.registerVaults();
				}
			}.runTaskLater(getPlugin(), 20);
			
			if(ConfigParser.getBoolean(ConfigValue.CHECK_FOR_UPDATES)) {
				updater = new Updater(Variables.PLUGIN_ID);
			}
			
			// The database is opened only after config files are registered, since the enable flag
			// is read through ConfigParser.
			if(ConfigParser.getBoolean(ConfigValue.MYSQL_ENABLED)) {
				mySQLDatabase = new MySQLDatabase();
				mySQLDatabase.openConnection(true);
			}

			// The expansion is registered only when PlaceholderAPI is loaded; without it the
			// placeholders are simply unavailable.
			if (Depend.PLACEHOLDER_API.isLoaded()) {
				getPlugin().getLogger().log(Level.INFO, "Hooking into PlaceholderAPI...");
				new Expansion().register();
			}

			return true;
		} catch(Exception e) {
			getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Cleanup steps run in order; an exception in any step skips the remaining ones and returns
	 * false.
	 */
	public static boolean unregisterPlugin() {
		try {

			// The list size is re-read on each pass and every entry is saved with the same two
			// flags.
			for(int i = 0; i < PlayerDataManager.getDataList().size(); i++) {
				PlayerDataManager.saveData(PlayerDataManager.getDataList().get(i), false, true);
			}

			for(World world : Bukkit.getWorlds()) {
				// Removes dropped items, experience orbs and armor stands that carry the
				// plugin-name metadata key from Main; untagged entities of these kinds are left
				// alone.
				world.getEntitiesByClasses(Item.class, ExperienceOrb.class, ArmorStand.class).stream()
						.filter(item -> item.hasMetadata(Main.getMetadataValue()))
						.forEach(Entity::remove);
			}

			VaultManager.getVaultList().forEach(vault -> {
				vault.getVaultHolograms().forEach(VaultHologram::remove);
			});

			// Stops each song's sound, by its lowercased id, for every online player, so nothing
			// keeps playing after shutdown.
			SongManager.getSongList().forEach(song -> {
				Bukkit.getOnlinePlayers().forEach(player -> {
					player.stopSound(song.getSongId().toLowerCase());
				});
			});

			return true;
		} catch(Exception e) {
			getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Listeners are bound to the plugin instance; if any constructor or registration throws, those
	 * registered before it stay active and false is returned.
	 */
	private static boolean registerEvents() {
		try {
			PluginManager pluginManager = Bukkit.getPluginManager();
			
			//Bukkit events
			pluginManager.registerEvents(new EventPlayerQuit(), getPlugin());
			pluginManager.registerEvents(new EventPlayerJoin(), getPlugin());
			pluginManager.registerEvents(new EventPlayerInteractEntity(), getPlugin());
			pluginManager.registerEvents(new EventPlayerInteractAtEntity(), getPlugin());
			pluginManager.registerEvents(new EventPlayerInteract(), getPlugin());
			pluginManager.registerEvents(new EventPlayerArmorStandManipulate(), getPlugin());
			pluginManager.registerEvents(new EventItemMerge(), getPlugin());
			pluginManager.registerEvents(new EventEntityTarget(), getPlugin());
			pluginManager.registerEvents(new EventEntityPickupItem(), getPlugin());
			pluginManager.registerEvents(new EventEntityExplode(), getPlugin());
			pluginManager.registerEvents(new EventEntityDamageByEntity(), getPlugin());
			pluginManager.registerEvents(new EventEntityDamage(), getPlugin());
			pluginManager.registerEvents(new EventEntityBlockForm(), getPlugin());
			
			//Custom modules
			pluginManager.registerEvents(new MenuEvents(), getPlugin());
			pluginManager.registerEvents(new MenuTriggers(), getPlugin());
			pluginManager.registerEvents(new SongPackEvent(), getPlugin());
			
			//Custom events
			pluginManager.registerEvents(new MenuEventVault(), getPlugin());
			pluginManager.registerEvents(new MenuEventVaultManager(), getPlugin());
			pluginManager.registerEvents(new MenuEventVaultList(), getPlugin());
			pluginManager.registerEvents(new MenuEventOpenBoxes(), getPlugin());
			pluginManager.registerEvents(new MenuEventCustomizeOpening(), getPlugin());
			pluginManager.registerEvents(new MenuEventThemes(), getPlugin());
			pluginManager.registerEvents(new MenuEventSongs(), getPlugin());
			pluginManager.registerEvents(new MenuEventYourProfile(), getPlugin());
			pluginManager.registerEvents(new MenuEventOpeningHistory(), getPlugin());
			pluginManager.registerEvents(new MenuEventCraftBoxes(), getPlugin());
			pluginManager.registerEvents(new MenuEventSendGifts(), getPlugin());
			pluginManager.registerEvents(new MenuEventUpgrades(), getPlugin());
			return true;
		} catch(Exception e) {
			getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			return false;
		}
	}
	
	private static boolean registerCommands() {
		try {
			// The command must be declared in the plugin description; getCommand returns null
			// otherwise, which is reported as failure.
			PluginCommand pluginCommand = getPlugin().getCommand("mysteryboxes");
			
			if(pluginCommand == null)
				return false;
			
			pluginCommand.setExecutor(new CommandExecutor());
			pluginCommand.setTabCompleter(new CommandTabs());
			
			return true;
		} catch(Exception e) {
			getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * ProtocolLib is a hard requirement that returns false; a missing hologram plugin only
	 * produces warnings and the method still returns true.
	 */
	private static boolean checkDepends() {
		try {
			if(!Depend.PROTOCOL_LIB.isLoaded()) {
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] Could not find " + Depend.PROTOCOL_LIB.getName() + "!");
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] Please, install it: " + Depend.PROTOCOL_LIB.getLink());
				return false;
			}
			
			// Either of the two supported hologram plugins satisfies this check; the warnings list
			// both with their links.
			if(!Depend.HOLOGRAPHIC_DISPLAYS.isLoaded() && !Depend.DECENT_HOLOGRAMS.isLoaded()) {
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] Could not find any hologram plugin!");
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] Please, install one of the plugins below:");
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] - " + Depend.HOLOGRAPHIC_DISPLAYS.getName() + " - " + Depend.HOLOGRAPHIC_DISPLAYS.getLink());
				getPlugin().getLogger().log(Level.WARNING, "[DEPEND] - " + Depend.DECENT_HOLOGRAMS.getName() + " - " + Depend.DECENT_HOLOGRAMS.getLink());
			}

			return true;
		} catch(Exception e) {
			getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			return false;
		}
	}
	
	public static Updater getUpdater() {
		return updater;
	}
	
	public static MySQLDatabase getMySQLDatabase() {
		return mySQLDatabase;
	}

	/**
	 * Returns the EconomyHandler, which stays null until registration reaches its step.
	 */
	public static EconomyHandler getEconomyManager() {
		return economyHandler;
	}

}
