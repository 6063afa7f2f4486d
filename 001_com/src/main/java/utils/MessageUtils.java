package utils;

import java.util.List;

import com.bellanex.xer.libs.DefaultFontInfo;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/* 
 * Sending messages with some simple automatic formatting along with options
 * for sounds.
 * 
 * Allows sending message for lists and singular player.
 * 
 * Includes methods for title(title/subtitle), bar(above hotbar), or chat.
 * 
 */

public class MessageUtils
{
	/*
	 * Sends a specified message to a specified player.
	 */
	public static void sendMessage(Player player, String message)
	{
		sendMessage(player, null, 0, 0, message);
	}
	
	/*
	 * Circulates a specified message to a specified list of players.
	 */
	public static void sendMessage(List<Player>players, String message)
	{
		for(Player player : players)
			sendMessage(player, null, 0, 0, message);
	}
	
	/*
	 * Circulates a specified message to a specified list of players
	 * and a sound to play for every player.
	 */
	public static void sendMessage(List<Player>players, Sound sound, float volume, float pitch, String message)
	{
		for(Player player : players)
			sendMessage(player, sound, volume, pitch, message);
	}
	
	/*
	 * Sends a specified message to a specified player
	 * and a sound to play for player.
	 */
	public static void sendMessage(Player player, Sound sound, float volume, float pitch, String message)
	{
		// Nothing is sent and no sound plays for an offline player. The same check guards the bar
		// and title methods below.
		if(!player.isOnline())
			return;
		
		player.sendMessage(message);
		
		if(sound == null)
			return;
		
		player.playSound(player.getLocation(), sound, volume, pitch);
	}
	
	/*
	 * Sends a specified message to a specified player as an actionbar.
	 */
	public static void sendBar(Player player, String message)
	{
		sendBar(player, null, 0, 0, message);
	}
	
	/*
	 * Circulates a specified message to a specified list of players
	 * as an actionbar.
	 */
	public static void sendBar(List<Player>players, String message)
	{
		for(Player player : players)
			sendBar(player, null, 0, 0, message);
	}
	
	/*
	 * Circulates a specified message to a specified list of players as an
	 * actionbar and a sound to play for every player.
	 */
	public static void sendBar(List<Player>players, Sound sound, float volume, float pitch, String message)
	{
		for(Player player : players)
			sendBar(player, sound, volume, pitch, message);
	}
	
	/*
	 * Sends a specified message to a specified player as an actionbar and
	 * a sound to play for player.
	 */
	public static void sendBar(Player player, Sound sound, float volume, float pitch, String message)
	{
		if(!player.isOnline())
			return;
		
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(""));
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
		
		if(sound == null)
			return;
		
		player.playSound(player.getLocation(), sound, volume, pitch);
	}
	
	/*
	 * Sends a specified title and subtitle message to a specified player. 
	 */
	public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle)
	{
		sendTitle(player, null, 0, 0, fadeIn, stay, fadeOut, title, subtitle);
	}
	
	/*
	 * Circulates a specified title and subtitle message to a specified list of players. 
	 */
	public static void sendTitle(List<Player>players, int fadeIn, int stay, int fadeOut, String title, String subtitle)
	{
		for(Player player : players)
			sendTitle(player, null, 0, 0, fadeIn, stay, fadeOut, title, subtitle);
	}
	
	/*
	 * Circulates a specified title and subtitle message to a specified list of players
	 * and a sound to play for every player.
	 */
	public static void sendTitle(List<Player>players, Sound sound, float volume, float pitch, int fadeIn, int stay, int fadeOut, String title, String subtitle)
	{
		for(Player player : players)
			sendTitle(player, sound, volume, pitch, fadeIn, stay, fadeOut, title, subtitle);
	}
	
	/*
	 * Sends a specified title and subtitle message to a specified player
	 * and a sound to play for player.
	 */
	public static void sendTitle(Player player, Sound sound, float volume, float pitch, int fadeIn, int stay, int fadeOut, String title, String subtitle)
	{
		if(!player.isOnline())
			return;
		
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
		
		if(sound == null)
			return;
		
		player.playSound(player.getLocation(), sound, volume, pitch);
	}
	
	public static String getSeparator(ChatColor color)
	{
		return color + "" + ChatColor.BOLD + "\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac";
	}
	
	public static String getSeparator(ChatColor colorA, ChatColor colorB)
	{
		StringBuilder separator = new StringBuilder();
		
		// Builds 26 pairs of dashes plus one closing dash, 53 in all. Colours alternate per pair,
		// starting with colorA. The closing dash takes colorB because i 25 is odd. If either
		// colour is null, no colour codes are written at all.
		for(int i = 0; i < 26; i++)
		{
			ChatColor color = null;
			
			if(colorA != null && colorB != null)
				color = i % 2 == 0 ? colorA : colorB;
			
			separator
			.append(color == null ? "--" : color + "--");
			
			if(i == 25)
				separator.append(color == null ? "-" : color + "-");
		}
		
		return separator.toString();
	}
	
	public static void sendCentered(Object recipient, String message)
	{
		if(recipient == null || message == null)
			return;
		
		String finalMessage = formatCenter(message);
		
		// A recipient that is not a CommandSender is ignored without any message.
		if(recipient instanceof Player)
		{
			Player player = (Player)recipient;
			player.sendMessage(finalMessage);
		}
		else if(recipient instanceof CommandSender)
		{
			CommandSender sender = (CommandSender)recipient;
			sender.sendMessage(finalMessage);
		}
	}
	
	public static String formatCenter(String message)
	{
		// Null and empty strings come back unchanged and are not colour-translated.
		if(message == null || message.equals(""))
			return message;
		
		// After translation every colour code is '§' plus one char, which the loop below skips
		// when measuring width.
		message = ChatColor.translateAlternateColorCodes('&', message);

	    int messagePxSize = 0;
	    boolean previousCode = false;
	    boolean isBold = false;

	    for(char c : message.toCharArray())
	    {
	        if(c == '§')
	        {
	            previousCode = true;
	        }
	        else if(previousCode)
	        {
	            previousCode = false;
	            // Any code other than l or L turns bold off, so a colour code after bold ends the
	            // bold width.
	            isBold = (c == 'l') || (c == 'L');
	        }
	        else
	        {
	            DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
	            messagePxSize += ((isBold) ? dFI.getBoldLength() : dFI.getLength());
	            // The extra pixel is the gap after each visible character.
	            messagePxSize += 1;
	        }
	    }

	    int halvedMessageSize = messagePxSize / 2;
	    int CENTER_PX = 154;
	    // Half the text width is subtracted from the fixed centre of 154 px. Example: a 100 px
	    // message leaves 104 px to pad. If a space plus its gap is 5 px, that takes 21 spaces and
	    // overshoots by at most one space. A message wider than 308 px gets no padding.
	    int toCompensate = CENTER_PX - halvedMessageSize;
	    int spaceLength = DefaultFontInfo.SPACE.getLength() + 1;
	    int compensated = 0;
	    StringBuilder sb = new StringBuilder();

	    while(compensated < toCompensate)
	    {
	        sb.append(" ");
	        compensated += spaceLength;
	    }

	    return sb.toString() + message;
	}
}
