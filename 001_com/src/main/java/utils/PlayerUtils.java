/*
 * Resets a player to a default survival state, sends a player to another server through the
 * BungeeCord plugin channel, and finds players near a location. getPlayers collects the Player
 * entities of one world, and the nearby and nearest lookups search only that list, so they never
 * measure distance across worlds. The single-player and no-exclusion overloads wrap their argument
 * into a list and delegate. The Object helpers convert between a Player and its UUID.
 */
package utils;

import com.bellanex.mysteryboxes.compiled.NBTEditor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

public class PlayerUtils
{
	public static void cleansePlayer(Player player)
	{
		@SuppressWarnings("deprecation")
		AttributeInstance playerHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
		
		if(playerHealth != null)
		{
			// The base maximum is restored before setHealth, so the new health is checked against
			// the default cap rather than any raised or lowered one.
			playerHealth.setBaseValue(playerHealth.getDefaultValue());
			player.setHealth(playerHealth.getDefaultValue());
		}
		
		player.setHealthScaled(false);
		player.setFoodLevel(20);
		// Runs after the food level is set, so saturation also becomes 20.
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
		player.setFlySpeed(0.1f);
		player.setWalkSpeed(0.2f);
		player.closeInventory();
		player.getInventory().clear();
		player.getInventory().setHeldItemSlot(0);
		player.getInventory().setHelmet(null);
		player.getInventory().setChestplate(null);
		player.getInventory().setLeggings(null);
		player.getInventory().setBoots(null);
		player.setPlayerListHeaderFooter("", "");
		player.setPlayerListName(player.getName());
		player.setDisplayName(player.getName());
		player.setGameMode(GameMode.SURVIVAL);
		player.setCompassTarget(player.getLocation());
		player.resetPlayerTime();
		player.resetPlayerWeather();
		player.resetTitle();
		// A fresh scoreboard from the manager replaces whatever the player was shown.
		player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		
		for(PotionEffect potionEffect : player.getActivePotionEffects())
			player.removePotionEffect(potionEffect.getType());
		
		// Only boss bars that hold this player are changed, and the player is removed from each of
		// them.
		Iterator<KeyedBossBar>bossBars = Bukkit.getBossBars();
		while(bossBars.hasNext())
		{
			KeyedBossBar bossBar = bossBars.next();
			
			if(!bossBar.getPlayers().contains(player))
				continue;
			
			bossBar.removePlayer(player);
		}
		
	}
	
	/**
	 * Any exception in building or sending the message is caught: the player gets a red chat line
	 * naming the server, and the stack trace is printed.
	 */
	public static void sendPlayerToServer(Plugin plugin, Player player, String server)
    {
        try 
        {
        	ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteOut);
			// The "Connect" subchannel comes first and the target server name second, each
			// length-prefixed by writeUTF.
			out.writeUTF("Connect");
			out.writeUTF(server);
        	player.sendPluginMessage(plugin, "BungeeCord", byteOut.toByteArray());
        }
        catch(Exception e)
        {
            player.sendMessage("§cCould not connect to " + server + "!");
            e.printStackTrace();
        }
    }

	/**
	 * Uses an empty exclusion list, so every player in range is returned.
	 */
	public static List<Player> getNearbyPlayers(Location loc, double range)
	{
		return getNearbyPlayers(loc, new ArrayList<Player>(), range);
	}

	public static List<Player> getNearbyPlayers(Location loc, Player excludedPlayer, double range)
	{
		return getNearbyPlayers(loc, Collections.singletonList(excludedPlayer), range);
	}
	
	/**
	 * Players in excludedPlayers are left out. The range is inclusive, and only players in
	 * loc's world are checked.
	 */
	public static List<Player> getNearbyPlayers(Location loc, List<Player>excludedPlayers, double range)
	{
		List<Player>nearbyPlayers = new ArrayList<Player>();

		if(loc.getWorld() == null)
			return nearbyPlayers;
		
		// Range is compared with real distance, not squared distance. For example, a range of 5
		// keeps a player 5 blocks away and drops one 5.01 away.
		for (Player player : getPlayers(loc.getWorld()))
			if(excludedPlayers.contains(player)  || !(player.getLocation().distance(loc) <= range))
				continue;
			else
				nearbyPlayers.add(player);

		return nearbyPlayers;
	}

	public static Player getNearestPlayer(Location loc)
	{
		return getNearestPlayer(loc, new ArrayList<Player>());
	}
	
	public static Player getNearestPlayer(Location loc, Player excludedPlayer)
	{
		return getNearestPlayer(loc, Collections.singletonList(excludedPlayer));
	}

	/**
	 * Returns null when the location has no world or when every player in it is excluded.
	 */
	public static Player getNearestPlayer(Location loc, List<Player>excludedPlayers)
	{
		Player nearestPlayer = null;
		
		if(loc.getWorld() == null)
			return null;

		// The first player that is not excluded becomes the candidate. A later player replaces it
		// only when strictly closer, so on a tie the player found first is kept.
		for(Player player : getPlayers(loc.getWorld()))
			if(excludedPlayers.contains(player) || nearestPlayer != null && !(player.getLocation().distance(loc) < nearestPlayer.getLocation().distance(loc)))
				continue;
			else
				nearestPlayer = player;
		
		return nearestPlayer;
	}
	
	/*
	 * Strips the "player->" and "custom->" prefixes and builds a head ItemStack
	 */
	public static ItemStack parseHead(String headID)
	{
		return NBTEditor.getHead(headID.replace("player->", "").replace("custom->", ""));
	}
	
	/*
	 * Returns the UUID of a Player or a UUID, or null for any other object
	 */
	public static UUID idFromObject(Object object)
	{
		if(object instanceof Player)
			return ((Player)object).getUniqueId();
		if(object instanceof UUID)
			return (UUID)object;
		
		return null;
	}
	
	/*
	 * Returns a Player as is, the online Player of a UUID (null if offline),
	 * or null for any other object
	 */
	public static Player playerFromObject(Object object)
	{
		if(object instanceof Player)
			return (Player)object;
		if(object instanceof UUID)
			return Bukkit.getPlayer((UUID)object);
		
		return null;
	}
	
	/**
	 * Scans every entity of the world for Player instances, and a null world gives an empty list.
	 */
	public static List<Player>getPlayers(World world)
	{
		List<Player>players = new ArrayList<Player>();
		
		if(world == null)
			return players;
		
		for(Entity entity : world.getEntities())
			if(entity instanceof Player)
				players.add((Player)entity);

		return players;
	}
}
