/*
 * Static holder that starts and stops the plugin and keeps the shared services other classes reach
 * through its getters. register checks dependencies and wires the command and listeners. It then
 * starts repeating async tasks, loads config, menu and data files, and builds the formatters,
 * sound handler, optional updater, optional SQL connection and PlaceholderAPI expansion. It
 * reports any failure as false. unregister closes open plugin menus, removes tagged entities and
 * holograms, resets vault chests, stops songs and saves player data. Each getter returns null
 * until register reaches the matching assignment.
 */
package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.commands.CommandExecutor;
import com.bellanex.mysteryboxes.commands.CommandTabs;
import com.bellanex.mysteryboxes.compiled.bukkit.Metrics;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultThemeEvents;
import com.bellanex.mysteryboxes.core.songpack.SongPackEvent;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.core.vaults.holograms.HologramData;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.effects.EffectManager;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.events.EventPlayerInteract;
import com.bellanex.mysteryboxes.events.EventPlayerJoin;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityBlockForm;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityDamage;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityDamageByEntity;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityExplode;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityPickupItem;
import com.bellanex.mysteryboxes.events.bukkit.EventEntityTarget;
import com.bellanex.mysteryboxes.events.bukkit.EventItemMerge;
import com.bellanex.mysteryboxes.events.bukkit.EventPlayerArmorStandManipulate;
import com.bellanex.mysteryboxes.events.bukkit.EventPlayerInteractAtEntity;
import com.bellanex.mysteryboxes.events.bukkit.EventPlayerInteractEntity;
import com.bellanex.mysteryboxes.events.bukkit.EventPlayerQuit;
import com.bellanex.mysteryboxes.events.plugin.BoxCraft.EventPlayerBoxCraft;
import com.bellanex.mysteryboxes.events.plugin.BoxOpen.EventPlayerBoxOpen;
import com.bellanex.mysteryboxes.handlers.converters.AgoConverter;
import com.bellanex.mysteryboxes.handlers.converters.RemConverter;
import com.bellanex.mysteryboxes.handlers.economy.EconomyHandler;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuTask;
import com.bellanex.mysteryboxes.menus.events.MenuEvents;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataTask;
import com.bellanex.mysteryboxes.plugin.PluginData;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.formatting.ProgressBar;
import com.bellanex.xer.sounds.SoundAction;

import java.util.Objects;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import misc.KFormatter;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;

public class Plugin {
    public static boolean DEV_MODE = false;

    private static final String PLUGIN_COMMAND = "mysteryboxes";

    private static Logger logger;

    private static Updater updater;
    /**
     * register never sets this; it stays null until setSessionId is called.
     */
    private static String sessionId;

    private static SQLConnection sqlConnection;
    private static EconomyHandler economyHandler;

    private static KFormatter kFormat;
    private static ProgressBar progressBar;

    private static SoundAction soundHandler;
    private static AgoConverter agoConverter;
    private static RemConverter remConverter;

    /**
     * Returns true only if every step completes; any exception is caught, logged and turned into
     * false. The logger is assigned first because validateDependencies writes through it.
     */
    public static boolean register() {
        try {
            logger = Main.getPlugin().getLogger();

            // Returning here happens before the reload marker is set or anything is registered, so
            // a missing dependency leaves no listeners or tasks behind.
            if (!Plugin.validateDependencies()) return false;

            // A system property survives plugin reloads, so it reveals a reload
            if (System.getProperty(Main.getPlugin().getName() + "Loaded") != null) {
                logger.log(Level.WARNING, "Please keep in mind that reloading the plugin may cause bugs.");
                logger.log(Level.WARNING, "It is recommended to restart your server to apply changes.");
            }
            // Set after the check, so the first load in a fresh JVM sees no property and prints no
            // warning, while every later load in the same JVM does.
            System.setProperty(Main.getPlugin().getName() + "Loaded", "true");

            // The || short-circuits, so if the command cannot be registered, registerEvents is
            // never called.
            if (!Plugin.registerCommands() || !Plugin.registerEvents()) {
                logger.log(Level.WARNING, "Failed to register commands or events. Disabling the plugin...");
                return false;
            }

            new Metrics(Main.getPlugin(), Variables.METRICS_ID);

            // Both tasks start at once off the main thread; at 20 ticks per second the menu task
            // repeats every half second and the player data task every second.
            new MenuTask().runTaskTimerAsynchronously(Main.getPlugin(), 0L, 10L);
            new PlayerDataTask().runTaskTimerAsynchronously(Main.getPlugin(), 0L, 20L);

            // Config files load before any ConfigParser read below, and before the data managers
            // that follow.
            ConfigFile.registerFiles();
            Menu.registerFiles();

            ThemeManager.registerData();
            SongManager.registerData();
            UpgradeManager.registerData();
            EffectManager.registerData();
            LootManager.registerData();
            BoxManager.registerData();

            HologramData.registerTask();

            economyHandler = new EconomyHandler();

            // Expansion formats every count through this instance, so the short-number setting
            // applies to placeholders too.
            kFormat = new KFormatter(ConfigParser.getBoolean(ConfigValue.SHORT_NUMBER_FORMAT));
            progressBar = new ProgressBar(
                    ConfigParser.getString(LanguageValue.PROGRESS_BAR),
                    ConfigParser.getString(LanguageValue.PROGRESS_BAR_PROGRESS_COLOR),
                    ConfigParser.getString(LanguageValue.PROGRESS_BAR_REMAINING_COLOR)
            );

            // requireNonNull throws if the config file has no loaded configuration, and the catch
            // below turns that into a false return.
            soundHandler = new SoundAction(Objects.requireNonNull(ConfigFile.CONFIG.getFileConfig()));
            agoConverter = new AgoConverter();
            remConverter = new RemConverter();

            // Boolean.TRUE.equals treats a missing setting as false. When enabled, the Updater
            // constructor performs its network request right here on the calling thread, and
            // getUpdater returns null when disabled.
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.CHECK_FOR_UPDATES))) updater = new Updater(Variables.PLUGIN_ID);

            // Same null-as-false rule; getSQLConnection returns null unless SQL is enabled.
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.SQL_ENABLED))) sqlConnection = new SQLConnection();

            if (Depend.PLACEHOLDER_API.isLoaded()) {
                Expansion expansion = new Expansion();

                // Drops any expansion already registered under the same identifier, as after a
                // reload, so the new instance takes its place.
                if (expansion.isRegistered()) expansion.unregister();

                expansion.register();
            }

            return true;
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to register the plugin.", exception);
            return false;
        }
    }

    /**
     * Steps run in order, so an exception in any earlier step skips saveDataOnDisable and returns
     * false after logging.
     */
    public static boolean unregister() {
        try {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Only players whose menu data shows a current menu type have their inventory
                // closed.
                if (MenuDataManager.getData(player).getCurrentType() == null) continue;

                player.closeInventory();
            }

            // Scans every loaded world for entities carrying either the plugin-name metadata or
            // the persistent ENTITY_REMOVE tag. Metadata is lost on restart, so the persistent tag
            // is what catches entities that outlived one.
            Bukkit.getWorlds().forEach(world -> world.getEntities().stream().filter(entity ->
                    entity.hasMetadata(Plugin.getMetadataValue()) || entity.getPersistentDataContainer().has(PluginData.ENTITY_REMOVE.toNamespacedKey(), PersistentDataType.STRING)
            ).forEach(Entity::remove));

            VaultData.getList().forEach(vault -> vault.getHolograms().forEach(Hologram::remove));
            // Sends the chest action for each vault's location to every online player, once per
            // vault and player pair.
            VaultData.getList().forEach(vault -> Bukkit.getOnlinePlayers().forEach(player -> WorldUtils.sendChestAction(player, vault.getLocation(), 0)));

            // Songs are stopped by the lowercased song id, which is the sound key used to stop
            // them for each online player.
            SongManager.getList().forEach(data -> Bukkit.getOnlinePlayers().forEach(player -> player.stopSound(data.getId().toLowerCase())));

            PlayerDataManager.saveDataOnDisable();

            return true;
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to unregister the plugin.", exception);
            return false;
        }
    }

    /**
     * Listeners are registered one by one, so an exception part way through returns false with the
     * earlier listeners already active.
     */
    private static boolean registerEvents() {
        try {
            PluginManager pluginManager = Bukkit.getPluginManager();

            pluginManager.registerEvents(new MenuEvents(), Main.getPlugin());
            pluginManager.registerEvents(new SongPackEvent(), Main.getPlugin());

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

            pluginManager.registerEvents(new EventPlayerBoxOpen(), Main.getPlugin());
            pluginManager.registerEvents(new EventPlayerBoxCraft(), Main.getPlugin());

            pluginManager.registerEvents(new VaultThemeEvents(), Main.getPlugin());

            return true;
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to register events.", exception);
            return false;
        }
    }

    private static boolean registerCommands() {
        try {
            PluginCommand command = Main.getPlugin().getCommand(PLUGIN_COMMAND);
            // getCommand returns null when the command is not declared in the plugin description;
            // this returns false without its own log, and register prints the combined warning.
            if (command == null) return false;

            command.setExecutor(new CommandExecutor());
            command.setTabCompleter(new CommandTabs());

            return true;
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to register commands.", exception);
            return false;
        }
    }

    private static boolean validateDependencies() {
        // Required dependencies are listed here, currently only ProtocolLib. The loop stops at the
        // first one that is not loaded, after logging its name and install link.
        for (Depend depend : new Depend[] {
                Depend.PROTOCOL_LIB
        }) {
            if (!depend.isLoaded()) {
                logger.log(Level.WARNING, String.format("%s is a required dependency for this plugin!", depend.getName()));
                logger.log(Level.WARNING, String.format("Install the latest version from: %s", depend.getLink()));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new Random on each call, so callers share no generator state.
     */
    public static Random getRandom() { return new Random(); }
    /**
     * The metadata key is the plugin's description name, the same key unregister filters on.
     */
    public static String getMetadataValue() { return Main.getPlugin().getDescription().getName(); }
    /**
     * Returns a fresh value of true owned by this plugin on each call.
     */
    public static FixedMetadataValue getFixedMetadataValue() { return new FixedMetadataValue(Main.getPlugin(), true); }

    public static Logger getLogger() { return logger; }

    public static Updater getUpdater() { return updater; }
    public static String getSessionId() { return sessionId; }
    public static void setSessionId(String sessionId) { Plugin.sessionId = sessionId; }

    public static SQLConnection getSQLConnection() { return sqlConnection; }
    public static EconomyHandler getEconomyHandler() { return economyHandler; }

    public static KFormatter getKFormat() { return kFormat; }
    public static ProgressBar getProgressBar() { return progressBar; }
    public static SoundAction getSoundHandler() { return soundHandler; }

    public static AgoConverter getAgoConverter() { return agoConverter; }
    public static RemConverter getRemConverter() { return remConverter; }
}
