/*
 * Finds block positions along a vertical line, stores Locations in a FileConfiguration, and lists
 * positions around a point. The setSolid/setAir walks step one block at a time toward UP or down.
 * They return the same Location object they were given, moved, so a caller that still needs the
 * start must pass a clone. Config helpers come in pairs: the long form uses one key per field, and
 * the short form packs every field into one string. Shape helpers return new lists, and an empty
 * list when the location or its world is null.
 */
package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;

public class LocationUtils
{
	/**
	 * Walks until the first non-empty block, then steps back one, so the result is the last empty
	 * block before it. For example, from air at y 70 facing DOWN with ground at 64, the loop stops
	 * at 64 and the step back gives 65. Any face other than UP walks down.
	 */
	public static Location setSolidLocation(Location location, BlockFace blockFace)
	{
		if(location == null)
			return null;
		
		// The walk below moves and returns the caller's own Location.
		if(location.getWorld() == null)
			return null;
		
		int y = 0, yMax = location.getWorld().getMaxHeight(), yAdd = (blockFace == BlockFace.UP) ? 1 : -1;
		
		while(y < yMax && location.getBlock().isEmpty())
		{
			++y;
			location.add(0, yAdd, 0);
		}
		
		// If the starting block is already non-empty the loop never runs, and this still steps
		// back one block against blockFace.
		return location.add(0, -yAdd, 0);
	}
	
	/**
	 * Adds one step toward blockFace to the last empty block, giving the non-empty block itself,
	 * which is y 64 in the example above.
	 */
	public static Location setSolidBlock(Location location, BlockFace blockFace)
	{
		return setSolidLocation(location, blockFace).add(0, blockFace == BlockFace.UP ? 1 : -1, 0);
	}
	
	/**
	 * Mirror of setSolidLocation: it walks while blocks are non-empty, so the result is the last
	 * non-empty block before the first empty one.
	 */
	public static Location setAirLocation(Location location, BlockFace blockFace)
	{
		if(location == null)
			return null;
		
		if(location.getWorld() == null)
			return null;
		
		int y = 0, yMax = location.getWorld().getMaxHeight(), yAdd = (blockFace == BlockFace.UP) ? 1 : -1;
		
		while(y < yMax && !location.getBlock().isEmpty())
		{
			++y;
			location.add(0, yAdd, 0);
		}
		
		return location.add(0, -yAdd, 0);
	}
	
	/**
	 * One step past setAirLocation's result, which is the first empty block met in the walk.
	 */
	public static Location setAirBlock(Location location, BlockFace blockFace)
	{
		return setAirLocation(location, blockFace).add(0, blockFace == BlockFace.UP ? 1 : -1, 0);
	}
	
	/**
	 * Walks toward blockFace until the block is solid (setSolidLocation) or, with solid false,
	 * until it is empty (setAirLocation). The caller's Location is moved in place. Example: facing
	 * UP from a ground block with solid false gives the top ground block.
	 */
	public static Location lookForBlock(Location location, BlockFace blockFace, boolean solid)
	{
		return solid ? setSolidLocation(location, blockFace) : setAirLocation(location, blockFace);
	}
	
	/**
	 * A trailing dot is dropped, so "spawn." and "spawn" read the same keys. Returns null when the
	 * world key is missing or names no loaded world, and a missing number reads as 0 through
	 * getDouble's default.
	 */
	public static Location readLongFromConfig(FileConfiguration config, String path)
	{
		if(path.endsWith("."))
			path = path.substring(0, path.length() - 1);
		
		String worldName = config.getString(path + ".world");
		if(worldName == null)
			return null;
		
		World world = Bukkit.getWorld(worldName);
		if(world == null)
			return null;
		
		Location location = 
				new Location(
						world,
						config.getDouble(path + ".x"),
						config.getDouble(path + ".y"),
						config.getDouble(path + ".z"),
						(float)config.getDouble(path + ".yaw"),
						(float)config.getDouble(path + ".pitch")
						);
		
		return location;
	}
	
	public static void writeLongToConfig(FileConfiguration config, String path, Location location)
	{
		if(path.endsWith("."))
			path = path.substring(0, path.length() - 1);
		
		World world = location.getWorld();
		if(world == null)
			return;
		
		config.set(path + ".world", world.getName());
		config.set(path + ".x", location.getX());
		config.set(path + ".y", location.getY());
		config.set(path + ".z", location.getZ());
		config.set(path + ".yaw", location.getYaw());
		config.set(path + ".pitch", location.getPitch());
	}
	
	/**
	 * Any field count other than six gives null, including a world name that holds ';'. A field
	 * that is not a number makes the parse throw NumberFormatException.
	 */
	public static Location readShortFromConfig(FileConfiguration config, String path)
	{
		String string = config.getString(path);
		
		if(string == null)
			return null;
		
		String[]split = string.split(";");
		if(split.length != 6)
			return null;
		
		World world = Bukkit.getWorld(split[0]);
		if(world == null)
			return null;
		
		Location location = 
				new Location(
						world,
						Double.parseDouble(split[1]),
						Double.parseDouble(split[2]),
						Double.parseDouble(split[3]),
						Float.parseFloat(split[4]),
						Float.parseFloat(split[5])
						);
		
		return location;
	}
	
	public static void writeShortToConfig(FileConfiguration config, String path, Location location)
	{
		World world = location.getWorld();
		if(world == null)
			return;
		
		// Locale.ROOT keeps '.' as the decimal mark that parseDouble expects, and each value is
		// rounded to two places, so x 10.456 is stored as 10.46.
		config.set(path, 
				String.format(Locale.ROOT, "%s;%.2f;%.2f;%.2f;%.2f;%.2f", 
						world.getName(), 
						location.getX(),
		    			location.getY(),
		    			location.getZ(), 
		    			location.getYaw(), 
		    			location.getPitch()
		    	));
	}
	
	/**
	 * For example, radius 2 and resolution 4 around x 0, z 0 give about (2,0), (0,2), (-2,0) and
	 * (0,-2), since cos and sin are not exact. A resolution of 0 or less yields an empty list.
	 */
	public static List<Location> getCircle(Location location, double radius, int resolution)
	{
	    List<Location>blocks = new ArrayList<Location>();
	    if(location == null || location.getWorld() == null)
	    	return blocks;
	    
	    double interval = (2 * Math.PI) / resolution;
	    for(int i = 0; i < resolution; i++)
	    {
	        double angle = interval * i;
	        double x = location.getX() + (radius * Math.cos(angle));
	        double z = location.getZ() + (radius * Math.sin(angle));
	        blocks.add(new Location(location.getWorld(), x, location.getY(), z));
	    }
	    return blocks;
	}

	/**
	 * radius works as the edge length, starting half of it below the center. Radius 3 covers
	 * center-1 to center+1 on each axis, which is 27 blocks, and radius 4 covers center-2 to
	 * center+1.
	 */
	public static List<Block> getCube(Location location, int radius)
	{
	    List<Block>blocks = new ArrayList<Block>();
	    if(location == null || location.getWorld() == null)
	    	return blocks;
	    
	    int startX = location.getBlockX() - (radius / 2);
	    int startY = location.getBlockY() - (radius / 2);
	    int startZ = location.getBlockZ() - (radius / 2);

	    for (int x = startX; x < startX + radius; x++) 
	    	for (int y = startY; y < startY + radius; y++) 
	    		for (int z = startZ; z < startZ + radius; z++)
	    			blocks.add(location.getWorld().getBlockAt(x, y, z));
	    
	    
	    return blocks;
	}

	/**
	 * Compares squared integer distances between block coordinates, so radius 1 gives the center
	 * and its six face neighbours, 7 locations.
	 */
	public static List<Location> getSphere(Location location, int radius)
	{
	    List<Location>blocks = new ArrayList<Location>();
	    if(location == null || location.getWorld() == null)
	    	return blocks;
	    
	    int bx = location.getBlockX();
	    int by = location.getBlockY();
	    int bz = location.getBlockZ();
	    int radiusSquared = radius * radius;
	 
	    for (int x = bx - radius; x <= bx + radius; x++) 
	    	for (int y = by - radius; y <= by + radius; y++) 
	    		for (int z = bz - radius; z <= bz + radius; z++) 
		            if ((bx-x) * (bx-x) + (by-y) * (by-y) + (bz-z) * (bz-z) <= radiusSquared) 
		            	blocks.add(new Location(location.getWorld(), x, y, z));
	    return blocks;
	}

	public static List<Location> getSphere(Location location, int radius, boolean hollow)
	{
	    List<Location>blocks = new ArrayList<Location>();
	    if(location == null || location.getWorld() == null)
	    	return blocks;
	    
	    int bx = location.getBlockX();
	    int by = location.getBlockY();
	    int bz = location.getBlockZ();
	    int radiusSquared = radius * radius;
	    // With hollow false the lower bound is 0, which matches getSphere(location, radius).
	    // Radius 2 hollow keeps squared distances 1 to 4, which drops only the center.
	    int radiusHollowSquared = hollow ? ((radius - 1) * (radius - 1)) : 0;
	
	    for(int x = bx - radius; x <= bx + radius; x++) 
	    	for(int y = by - radius; y <= by + radius; y++) 
	    		for(int z = bz - radius; z <= bz + radius; z++) 
	            {
	                int distanceSquared = (bx - x) * (bx - x) + (by - y) * (by - y) + (bz - z) * (bz - z);
	                if(distanceSquared <= radiusSquared && distanceSquared >= radiusHollowSquared) 
	                    blocks.add(new Location(location.getWorld(), x, y, z));
	            }
	    
	    return blocks;
	}
}
