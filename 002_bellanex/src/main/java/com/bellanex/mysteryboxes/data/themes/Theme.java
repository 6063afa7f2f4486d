package com.bellanex.mysteryboxes.data.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.ApocalypseTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.BeeHiveTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.HalloweenTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.MiningFrenzyTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.QuakeTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.SolarSystemTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.SummerBreezeTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.UnderwaterGuardiansTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.VoidConvergenceTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.WitchBrewingTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.holiday.HolidayTheme;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Built-in vault opening themes. Each binds an executor class and an optional set of event names.
 */
public enum Theme {

    HOLIDAY(HolidayTheme.class),
    HALLOWEEN(HalloweenTheme.class),
    APOCALYPSE(ApocalypseTheme.class),
    MINING_FRENZY(MiningFrenzyTheme.class),
    VOID_CONVERGENCE(VoidConvergenceTheme.class),
    UNDERWATER_GUARDIANS(UnderwaterGuardiansTheme.class),
    SUMMER_BREEZE(SummerBreezeTheme.class),
    SOLAR_SYSTEM(SolarSystemTheme.class),
    WITCH_BREWING(WitchBrewingTheme.class),
    BEE_HIVE(BeeHiveTheme.class),
    /**
     * QUAKE also needs PlayerInteractEvent delivered to it.
     */
    QUAKE(QuakeTheme.class, new String[]{"PlayerInteractEvent"});

    private final Class<? extends VaultTheme> classInstance;
    private final String[] listeners;


    /**
     * A constructor for Theme.
     * @param classInstance The classInstance.
     */
    Theme(Class<? extends VaultTheme> classInstance) {
        this.classInstance = classInstance;
        this.listeners = null;
    }


    /**
     * A constructor for Theme.
     * @param classInstance The classInstance.
     * @param listeners The listeners.
     */
    Theme(Class<? extends VaultTheme> classInstance, String[] listeners) {
        this.classInstance = classInstance;
        this.listeners = listeners;
    }


    /**
     * Returns the id.
     * @return The id.
     */
    public String getId() {
        // e.g. MINING_FRENZY becomes "mining-frenzy", which is also the base name of its config
        // file.
        return name().toLowerCase().replace("_", "-");
    }


    /**
     * Returns the config id.
     * @return The config id.
     */
    public String getConfigId() {
        // e.g. "theme_mining-frenzy". This must match the id ThemeManager registers the file
        // under.
        return "theme_" + getId();
    }


    /**
     * Returns the config.
     * @return The config.
     */
    public FileConfiguration getConfig() {

        ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());

        if (config == null) {
            // This is null until ThemeManager.registerData has registered this theme's config.
            return null;
        }

        return config.getFileConfig();

    }


    /**
     * Returns the executor.
     * @return The executor.
     */
    public VaultTheme getExecutor() {

        try {
            // This builds a new executor on every call and needs a no-argument constructor. A
            // failure is logged and returns null.
            return classInstance.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to get the executor for: " + getId(), ex);
            return null;
        }

    }


    /**
     * Returns the listeners.
     * @return The listeners.
     */
    public List<String> getListeners() {

        if (listeners == null) {
            return Collections.emptyList();
        }

        // This is a fixed-size list backed by the enum's own array.
        return Arrays.asList(listeners);

    }


    /**
     * Returns if the user has permission to unlock the theme.
     * @param player The player.
     * @return If the user has permission to unlock the theme.
     */
    public boolean hasPermission(Player player) {

        String permissionType = PluginPermission.UNLOCK_THEMES.get();
        // The "*" in the permission node is replaced by the id. Either the wildcard node or the
        // specific node grants it.
        String permission = permissionType.replace("*", getId().toLowerCase());

        return player.hasPermission(permissionType) || player.hasPermission(permission);
    }


    /**
     * Returns if the player has enough dust.
     * @param player The player.
     * @return If the player has enough dust.
     */
    public boolean hasDust(Player player) {

        ThemeData data = ThemeManager.getData(this);

        // Without registered data, the dust check always fails.
        if (data == null) {
            return false;
        }

        return PlayerDataManager.getData(player).getDust() >= data.getUnlockSettings().dustCost;
    }


    /**
     * Returns if the player has the theme unlocked.
     * @param player The player.
     * @return If the player has the theme unlocked.
     */
    public boolean isUnlocked(Player player) {

        ThemeData data = ThemeManager.getData(this);

        if (data == null) {
            return false;
        }

        boolean unlocked = PlayerDataManager.getData(player).isThemeUnlocked(data.getTheme());

        // The unlocked-by-default setting overrides the player's stored state.
        if (data.getUnlockSettings().unlockedByDefault) {
            unlocked = true;
        }

        return unlocked;
    }

}
