package com.bellanex.mysteryboxes.utils;

import com.bellanex.mysteryboxes.Main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * PlayerUtils
 *
 * Handles all things player related
 */
public class PlayerUtils {

    //
    // Methods
    //

    /**
     * Cleanses the specified player
     * @param player - The Player to cleanse
     */
    public static void cleansePlayer(final Player player) {
        // Attributes
        final AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // The attribute can be absent, and then health is left unchanged.
        if(maxHealth != null) {
            // The base maximum is reset first, so the health set on the next line is never above
            // the current maximum.
            maxHealth.setBaseValue(maxHealth.getDefaultValue());
            player.setHealth(maxHealth.getDefaultValue());
        }

        // Fields
        player.setHealthScaled(false);
        player.setFoodLevel(20);
        // Uses the food level just set, so saturation becomes 20.
        player.setSaturation(player.getFoodLevel());
        player.setLevel(0);
        player.setExp(0);
        player.setExhaustion(0);
        player.setFireTicks(0);
        player.setFallDistance(0);
        player.setNoDamageTicks(0);
        player.setInvisible(false);
        player.setInvulnerable(false);
        player.setSprinting(false);
        player.setAllowFlight(false);
        player.setFlying(false);
        // 0.1 fly speed and 0.2 walk speed are the Bukkit defaults.
        player.setFlySpeed(0.1f);
        player.setWalkSpeed(0.2f);

        // Inventory & Armor
        player.closeInventory();

        // Runs after the inventory is closed, so nothing the player was viewing or holding on the
        // cursor is kept open.
        player.getInventory().clear();
        player.getInventory().setHeldItemSlot(0);
        player.getInventory().setHelmet(null);
        player.getInventory().setChestplate(null);
        player.getInventory().setLeggings(null);
        player.getInventory().setBoots(null);

        // Names
        player.setPlayerListHeaderFooter(null, null);
        // The tab list and display names go back to the plain account name, which drops any prefix
        // or color.
        player.setPlayerListName(player.getName());
        player.setDisplayName(player.getName());

        // Miscellaneous
        player.setGameMode(GameMode.SURVIVAL);
        // Points the compass at where the player stands now.
        player.setCompassTarget(player.getLocation());
        player.resetPlayerTime();
        player.resetPlayerWeather();
        player.resetTitle();

        // Scoreboard
        final ScoreboardManager manager = Bukkit.getScoreboardManager();
        if(manager != null) {
            // A fresh scoreboard replaces any shared or custom one. The step is skipped when no
            // manager is available.
            player.setScoreboard(manager.getNewScoreboard());
        }

        // Potion Effects
        for(final PotionEffect effect : player.getActivePotionEffects()) {
            // Removes every active effect by its type.
            player.removePotionEffect(effect.getType());
        }
    }

    /**
     * Sends the player over to another server via BungeeCord
     * @param player - The player that should be sent over
     * @param serverName - The name of the server to send the Player to
     */
    public static void sendPlayerToServer(final Player player, final String serverName) {
        try {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final DataOutputStream outputStream = new DataOutputStream(byteStream);

            // BungeeCord plugin message: a "Connect" subchannel followed by the target server
            // name, both written with writeUTF framing.
            outputStream.writeUTF("Connect");
            outputStream.writeUTF(serverName);

            // Bukkit only lets this go out on a channel the plugin has registered as outgoing.
            player.sendPluginMessage(Main.getPlugin(), "BungeeCord", byteStream.toByteArray());
        } catch (Exception e) {
            // On failure the player stays on this server and is told so.
            player.sendMessage("§cCould not connect to " + serverName + "!");
            e.printStackTrace();
        }
    }

    /**
     * Returns a complete List of nearby Players
     * @param location - The centered Bukkit Location that is used as a check point
     * @param distance - The maximum distance around the center location to look for online Players
     * @return List of nearby Players
     */
    public static List<Player> getNearbyPlayers(final Location location, final double distance) {
        // An empty filter list excludes nobody.
        return PlayerUtils.getNearbyPlayers(location, new ArrayList<>(), distance);
    }

    /**
     * Returns a complete List of nearby Players
     * @param location - The centered Bukkit Location that is used as a check point
     * @param player - A Player that should be filtered out
     * @param distance - The maximum distance around the center location to look for online Players
     * @return List of nearby Players
     */
    public static List<Player> getNearbyPlayers(final Location location, final Player player, final double distance) {
        return PlayerUtils.getNearbyPlayers(location, Collections.singletonList(player), distance);
    }

    /**
     * Returns a complete List of nearby Players
     * @param location - The centered Bukkit Location that is used as a check point
     * @param filteredPlayers - A List of players that should be filtered out
     * @param distance - The maximum distance around the center location to look for online Players
     * @return List of nearby Players
     */
    public static List<Player> getNearbyPlayers(final Location location, final List<Player> filteredPlayers, final double distance) {
        // Prepare variables
        final List<Player> result = new ArrayList<>();

        // Make sure we have a world
        if(location.getWorld() == null) { return result; }

        // Candidates come from the location's own world, so distance() never compares locations in
        // different worlds.
        for(final Player player : PlayerUtils.getPlayers(location.getWorld())) {
            // Filter
            if(filteredPlayers.contains(player)) {
                // Filtering uses equals on each player.
                continue;
            }

            // Check distance
            if(player.getLocation().distance(location) <= distance) {
                // Inclusive range: a player exactly at the distance is included.
                result.add(player);
            }
        }

        // Empty when nobody is in range. This method never returns null.
        return result;
    }

    /**
     * Returns the closest Player that is currently online and in vicinity of the specified Location
     * @param location - Location to check from
     * @return Nearest Player
     */
    public static Player getNearestPlayer(final Location location) {
        return PlayerUtils.getNearestPlayer(location, new ArrayList<>());
    }

    /**
     * Returns the closest Player that is currently online and in vicinity of the specified Location
     * @param location - Location to check from
     * @param filteredPlayer - Player that should be filtered out
     * @return Nearest Player
     */
    public static Player getNearestPlayer(final Location location, final Player filteredPlayer) {
        return PlayerUtils.getNearestPlayer(location, Collections.singletonList(filteredPlayer));
    }

    /**
     * Returns the closest Player that is currently online and in vicinity of the specified Location
     * @param location - Location to check from
     * @param filteredPlayers - Players that should be filtered out
     * @return Nearest Player
     */
    public static Player getNearestPlayer(final Location location, final List<Player> filteredPlayers) {
        // Prepare variables
        Player result = null;

        // Make sure we have a world
        if(location.getWorld() == null) { return result; }

        // Candidates come from the location's own world only.
        for(final Player player : PlayerUtils.getPlayers(location.getWorld())) {
            // Filter
            if(filteredPlayers.contains(player)) {
                continue;
            }

            // Check distance
            if(result == null || player.getLocation().distance(location) < result.getLocation().distance(location)) {
                // Strict comparison, so when two players are at the same distance the one found
                // first is kept.
                result = player;
            }
        }

        // Null when the world is missing or every player is filtered out.
        return result;
    }

    /**
     * Returns a List of all players in the specified World
     * @param world - The world to check
     * @return World's Player List
     */
    public static List<Player> getPlayers(final World world) {
        final List<Player> players = new ArrayList<>();

        //Safety
        if(world == null) { return players; }

        // We only want players
        for(Entity entity : world.getEntities()) {
            if(!(entity instanceof Player)) {
                continue;
            }
            // The list holds only Player entities, in the order the world returns its entities.
            players.add((Player) entity);
        }

        return players;
    }

}
