/*
 * Wires the plugin up at enable time and tears it down at disable time through static methods.
 * registerPlugin first checks required dependencies, then registers the command and listeners,
 * then builds the shared services (economy, number formatter, progress bar, and optionally the
 * updater and MySQL connection) and loads the data managers, with the PlaceholderAPI expansion
 * registered last. unregisterPlugin saves every player's data and removes what the plugin placed
 * in the worlds: tagged entities, vault holograms, chest animations and playing songs. The
 * services live in static fields read through getters; each stays null until registerPlugin
 * reaches it, and the updater and SQL connection stay null when their config switches are off.
 * Each step catches its own exceptions, logs them and returns false instead of throwing.
 */
package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.commands.CommandEvent;
import com.bellanex.mysteryboxes.commands.CommandTabs;
import com.bellanex.mysteryboxes.compiled.bukkit.Metrics;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.songpack.SongPackEvent;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.core.vaults.holograms.HologramData;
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
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.loots.LootManager;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.economy.EconomyHandler;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuEvents;
import com.bellanex.mysteryboxes.menus.MenuTask;
import com.bellanex.mysteryboxes.menus.menus.alertsvisibility.MenuEventAlertsVisibility;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuEventCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuEventCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.history.MenuEventHistory;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuEventOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuEventSendGifts;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuEventSongs;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuEventThemes;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuEventUpgrades;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuEventVault;
import com.bellanex.mysteryboxes.menus.menus.vaultmanager.MenuEventVaultManager;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuEventYourProfile;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import libraries.ProgressBar;

import misc.KFormatter;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;

import utils.WorldUtils;

public class Plugin {
	
	/**
	 * Only static members are used, so the private constructor blocks instances.
	 */
	private Plugin(){}
	
	private static Updater updater;
	/**
	 * Public and also returned by getNumFormat; Expansion reads it through the getter, which is
	 * null until registerPlugin reaches the formatter step.
	 */
	public static KFormatter kFormatter;
	private static SQLConnection sqlConnection;
	private static EconomyHandler economyHandler;
	private static ProgressBar progressBar;

	
    /**
     * Returns false on the first failed stage. The stages that already ran are not undone, for
     * example listeners registered before a later exception.
     */
    public static boolean registerPlugin() {
        try {
            if (!validateDepends()) {
                return false;
            }
            // System properties live as long as the JVM rather than the plugin, so finding this
            // key means the plugin was enabled before in the same server process, which is a
            // reload, and only a warning is logged.
            if (System.getProperty(Main.getPlugin().getDescription().getName() + "Loaded") != null) {
                Main.getPlugin().getLogger().warning("Please keep in mind that reloading the plugin may cause bugs.");
                Main.getPlugin().getLogger().warning("It is recommended to restart your server to apply changes.");
            }
            // Set after the check so that the first load in a process never triggers the reload
            // warning.
            System.setProperty(Main.getPlugin().getDescription().getName() + "Loaded", "true");

            // Commands and listeners are registered before any service exists, so a listener or
            // command that runs before setup finishes may see null getters.
            if (!registerCommands()) {
                Main.getPlugin().getLogger().warning("Failed to register commands. Disabling the plugin...");
                return false;
            }
            if (!registerEvents()) {
                Main.getPlugin().getLogger().warning("Failed to register events. Disabling the plugin...");
                return false;
            }

            Plugin.economyHandler = new EconomyHandler();
            // Reads SHORT_NUMBER_FORMAT to choose the formatter's mode; every count shown through
            // Expansion uses this instance.
            Plugin.kFormatter = new KFormatter(ConfigParser.getBoolean(ConfigValue.SHORT_NUMBER_FORMAT));
            new Metrics(Main.getPlugin(), Variables.METRICS_ID);
            // Starts immediately and repeats every 10 ticks, which is half a second at the normal
            // 20 ticks per second, off the main server thread.
            new MenuTask().runTaskTimerAsynchronously(Main.getPlugin(), 0L, 10L);
            ConfigFile.registerFiles();
            Menu.registerFiles();
            // Managers load one after another in this order, each through its static registerData,
            // after the config and menu files are registered.
            ThemeManager.registerData();
            SongManager.registerData();
            UpgradeManager.registerData();
            LootManager.registerData();
            BoxManager.registerData();
            HologramData.registerTask();

            String progressBarText = ConfigParser.getString(LanguageValue.PROGRESS_BAR);
            String progressColor = ConfigParser.getString(LanguageValue.PROGRESS_BAR_PROGRESS_COLOR);
            String remainingColor = ConfigParser.getString(LanguageValue.PROGRESS_BAR_REMAINING_COLOR);

            // Built once from three language values, so changes to those strings take effect only
            // when registerPlugin runs again.
            Plugin.progressBar = new ProgressBar(progressBarText, progressColor, remainingColor);

            // Boolean.TRUE.equals treats a null result from getBoolean as false, where unboxing a
            // null would throw.
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.CHECK_FOR_UPDATES))) {
                // Updater fetches the latest version in its constructor, so this network request
                // runs during enable.
                Plugin.updater = new Updater(Variables.PLUGIN_ID);
            }

            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.MYSQL_ENABLED))) {
                // The connection is created and opened only when MySQL is enabled; otherwise
                // getSQLConnection returns null.
                sqlConnection = new SQLConnection();
                Plugin.sqlConnection.openConnection();
            }

            if (Depend.PLACEHOLDER_API.isLoaded()) {
                Expansion expansion = new Expansion();
                // If an expansion with this identifier is already registered, as after a reload,
                // it is removed first so the new instance can take its place.
                if (expansion.isRegistered()) {
                    expansion.unregister();
                }
                expansion.register();
            }

            return true;
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to register the plugin.");
            ValidationException.printStackTrace();
            return false;
        }
    }

    public static boolean unregisterPlugin() {
        try {
            // Every loaded PlayerData is visited by index, and the list is fetched again from
            // PlayerDataManager on each pass.
            for (int i = 0; i < PlayerDataManager.getDataList().size(); i++) {
                final PlayerData data = PlayerDataManager.getDataList().get(i);

                final OpenEvent openExecutor = data.getOpenExecutor();
                // Leftovers of an opening are cleared only when the player has an open executor
                // and that executor reports it should not continue.
                if (openExecutor != null && !openExecutor.shouldContinue()) {
                    openExecutor.removeLeftovers();
                }

                PlayerDataManager.saveData(data, false, true);
            }

            // The key name matches Variables.HOLOGRAM_METADATA, so entities tagged with it in
            // their persistent data are found even without runtime metadata.
            NamespacedKey hologramPdcKey = new NamespacedKey(Main.getPlugin(), "mysteryvault");

            // In every world, items, experience orbs and armor stands are removed if they carry
            // the plugin's metadata value or the hologram key as a string.
            Bukkit.getWorlds().forEach(world -> world.getEntitiesByClasses(Item.class, ExperienceOrb.class, ArmorStand.class).stream()
                    .filter(entity -> entity.hasMetadata(Main.getMetadataValue()) || entity.getPersistentDataContainer().has(hologramPdcKey, PersistentDataType.STRING))
                    .forEach(Entity::remove));

            VaultData.getList().forEach(vault -> vault.getHolograms().forEach(Hologram::remove));
            // Sends the chest action with state 0 for each vault location to every online player.
            VaultData.getList().forEach(vault -> Bukkit.getOnlinePlayers().forEach(player -> WorldUtils.sendChestAction(player, vault.getVaultLoc(), 0)));
            // Song sounds are stopped by their lowercased id for every online player.
            SongManager.getList().forEach(song -> Bukkit.getOnlinePlayers().forEach(player -> player.stopSound(song.getSongId().toLowerCase())));

            return true;
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to unregister the plugin.");
            ValidationException.printStackTrace();
            return false;
        }
    }

    /**
     * Listeners are registered under this plugin in the order shown; an exception partway leaves
     * the ones before it registered and returns false.
     */
    private static boolean registerEvents() {
        try {
            final PluginManager pluginManager = Bukkit.getPluginManager();

            pluginManager.registerEvents(new EventPlayerQuit(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerJoin(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerInteractEntity(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerInteractAtEntity(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerInteract(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerArmorStandManipulate(), Main.getPlugin());
            pluginManager.registerEvents(new EventItemMerge(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityTarget(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityPickupItem(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityExplode(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityDamageByEntity(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityDamage(), Main.getPlugin());
            pluginManager.registerEvents(new EventEntityBlockForm(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEvents(), Main.getPlugin());
            pluginManager.registerEvents(new SongPackEvent(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventVault(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventVaultManager(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventOpenBoxes(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventCustomizeOpening(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventThemes(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventSongs(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventYourProfile(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventHistory(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventCraftBoxes(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventSendGifts(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventUpgrades(), Main.getPlugin());
            pluginManager.registerEvents(new MenuEventAlertsVisibility(), Main.getPlugin());

            return true;
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to register events.");
            ValidationException.printStackTrace();
            return false;
        }
    }

    private static boolean registerCommands() {
        try {
            // Bukkit returns null for a command not declared in the plugin description, which
            // makes registration fail and stops registerPlugin.
            final PluginCommand mainCommand = Main.getPlugin().getCommand("mysteryboxes");
            if (mainCommand == null) {
                return false;
            }
            mainCommand.setExecutor(new CommandEvent());
            mainCommand.setTabCompleter(new CommandTabs());
            return true;
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to register commands.");
            ValidationException.printStackTrace();
            return false;
        }
    }

    private static boolean validateDepends() {
        try {
            // Only ProtocolLib is required here; PlaceholderAPI is optional and is checked
            // separately before the expansion is registered.
            final Depend[] dependencies = new Depend[]{Depend.PROTOCOL_LIB};
            boolean isPassed = true;

            // The loop does not stop at the first miss, so every missing dependency is logged with
            // its download link before false is returned.
            for (Depend depend : dependencies) {
                if (!depend.isLoaded()) {
                    Main.getPlugin().getLogger().warning(String.format("%s is a required dependency for this plugin!", depend.getName()));
                    Main.getPlugin().getLogger().warning(String.format("Install the latest version from: %s", depend.getLink()));
                    isPassed = false;
                }
            }

            return isPassed;
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to validate depends.");
            ValidationException.printStackTrace();
            return false;
        }
    }

    /**
     * Null when update checks are disabled or before registerPlugin has run.
     */
    public static Updater getUpdater() {
        return updater;
    }

    public static KFormatter getNumFormat() {
        return kFormatter;
    }

    /**
     * Null unless MYSQL_ENABLED was true when registerPlugin ran.
     */
    public static SQLConnection getSQLConnection() {
        return sqlConnection;
    }

    public static EconomyHandler getEconomyManager() {
        return economyHandler;
    }

    public static ProgressBar getProgressBar() {
        return progressBar;
    }
}
