package com.bellanex.mysteryboxes.utils;

import com.bellanex.xer.libs.DefaultFontInfo;

import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * MessageUtils
 *
 * Handles communication via sending messages to players
 */
public class MessageUtils {

    //
    // Methods
    //

    /**
     * Sends a standard server message to a player
     * @param player - The Player to send the message to
     * @param message - The message to send
     */
    public static void sendMessage(final Player player, final String message) {
        // Sends no sound: the full overload skips playback when the sound is null, so the 0 volume
        // and pitch are never used.
        MessageUtils.sendMessage(player, null, 0, 0, message);
    }

    /**
     * Sends a standard server message to a List of players
     * @param players - The List of Players to send the message to
     * @param message - The message to send
     */
    public static void sendMessage(final List<Player> players, final String message) {
        // Each player is checked for being online on their own, so offline entries are skipped
        // without stopping the loop.
        for (Player player : players) {
            MessageUtils.sendMessage(player, null, 0, 0, message);
        }
    }

    /**
     * Sends a standard server message to a List of players
     * @param players - The List of Players to send the message to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param message - The message to send
     */
    public static void sendMessage(final List<Player> players, final Sound sound, final float volume, final float pitch, final String message) {
        for (Player player : players) {
            MessageUtils.sendMessage(player, sound, volume, pitch, message);
        }
    }

    /**
     * Sends a standard server message to a player
     * @param player - The Player to send the message to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param message - The message to send
     */
    public static void sendMessage(final Player player, final Sound sound, final float volume, final float pitch, final String message) {
        // Make sure the player is online
        if(!player.isOnline()) {
            // Offline players get neither the message nor the sound.
            return;
        }

        // Send message
        player.sendMessage(message);

        // Sound is optional. It plays at the player's own location and only after the chat line
        // has been sent.
        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /**
     * Sends a standard server Action Bar to a player
     * @param player - The Player to send the message to
     * @param message - The message to send
     */
    public static void sendActionBar(final Player player, final String message) {
        // Passes a null sound, so the 0 volume and pitch are ignored.
        MessageUtils.sendActionBar(player, null, 0, 0, message);
    }

    /**
     * Sends a standard server Action Bar to a List of players
     * @param players - The List of Players to send the message to
     * @param message - The message to send
     */
    public static void sendActionBar(final List<Player> players, final String message) {
        for (Player player : players) {
            MessageUtils.sendActionBar(player, null, 0, 0, message);
        }
    }

    /**
     * Sends a standard server Action Bar to a List of players
     * @param players - The List of Players to send the message to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param message - The message to send
     */
    public static void sendActionBar(final List<Player> players, final Sound sound, final float volume, final float pitch, final String message) {
        for (Player player : players) {
            MessageUtils.sendActionBar(player, sound, volume, pitch, message);
        }
    }

    /**
     * Sends a standard server Action Bar to a player
     * @param player - The Player to send the message to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param message - The message to send
     */
    public static void sendActionBar(final Player player, final Sound sound, final float volume, final float pitch, final String message) {
        // Make sure the player is online
        if(!player.isOnline()) {
            // Offline players get neither the action bar nor the sound.
            return;
        }

        // Send message
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(""));
        // Sent after the blank action bar above, so this text is the last action bar the client
        // receives.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));

        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /**
     * Sends a standard server title to a player
     * @param player - The Player to send the title to
     * @param fadeIn - The amount of ticks the title should fade in
     * @param stay - The amount of ticks the title should stay
     * @param fadeOut - The amount of ticks the title should fade out
     * @param title - The title to send
     * @param subtitle - The subtitle to send
     */
    public static void sendTitle(final Player player, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle) {
        // Passes a null sound, so only the title and its fade timings matter.
        MessageUtils.sendTitle(player, null, 0, 0, fadeIn, stay, fadeOut, title, subtitle);
    }

    /**
     * Sends a standard server title to a List of players
     * @param players - The List of Players to send the title to
     * @param fadeIn - The amount of ticks the title should fade in
     * @param stay - The amount of ticks the title should stay
     * @param fadeOut - The amount of ticks the title should fade out
     * @param title - The title to send
     * @param subtitle - The subtitle to send
     */
    public static void sendTitle(final List<Player> players, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle) {
        for (Player player : players) {
            MessageUtils.sendTitle(player, null, 0, 0, fadeIn, stay, fadeOut, title, subtitle);
        }
    }

    /**
     * Sends a standard server title to a List of players
     * @param players - The List of Players to send the title to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param fadeIn - The amount of ticks the title should fade in
     * @param stay - The amount of ticks the title should stay
     * @param fadeOut - The amount of ticks the title should fade out
     * @param title - The title to send
     * @param subtitle - The subtitle to send
     */
    public static void sendTitle(final List<Player> players, final Sound sound, final float volume, final float pitch, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle) {
        for (Player player : players) {
            MessageUtils.sendTitle(player, sound, volume, pitch, fadeIn, stay, fadeOut, title, subtitle);
        }
    }

    /**
     * Sends a standard server title to a player
     * @param player - The Player to send the title to
     * @param sound - Sound that should be played
     * @param volume - The volume of the Sound
     * @param pitch - The pitch of the Sound
     * @param fadeIn - The amount of ticks the title should fade in
     * @param stay - The amount of ticks the title should stay
     * @param fadeOut - The amount of ticks the title should fade out
     * @param title - The title to send
     * @param subtitle - The subtitle to send
     */
    public static void sendTitle(final Player player, final Sound sound, final float volume, final float pitch, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle) {
        // Make sure the player is online
        if(!player.isOnline()) {
            // Offline players get neither the title nor the sound.
            return;
        }

        // Send title
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);

        // The sound is played after the title has been sent. It is skipped when null.
        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /**
     * Returns a String that is filled with '-' to be used as a separator in server messages
     * @return String separator
     */
    public static String getSeparator() {
        // With no colors, the result is plain dashes with no color codes.
        return MessageUtils.getSeparator(null, null);
    }

    /**
     * Returns a String that is filled with '-' to be used as a separator in server messages
     * @param color - ChatColor to be used in the separator
     * @return String separator
     */
    public static String getSeparator(final ChatColor color) {
        // The same color is used for both slots, so the whole line is one color.
        return MessageUtils.getSeparator(color, color);
    }

    /**
     * Returns a String that is filled with '-' to be used as a separator in server messages
     * @param first - ChatColor to be used in the separator
     * @param second - ChatColor to be used in the separator
     * @return String separator
     */
    public static String getSeparator(final ChatColor first, final ChatColor second) {
        final StringBuilder result = new StringBuilder();

        // Builds 26 "--" pairs plus one final "-", which gives 53 dashes in total.
        for(int i = 0; i < 26; i++) {
            // Grab correct ChatColor
            ChatColor color = null;
            // Colors are used only when both are given. One null turns coloring off entirely.
            if(first != null && second != null) {
                // Even pairs take the first color and odd pairs the second. Pair 25 is odd, so the
                // trailing "-" uses the second color.
                color = (i % 2 == 0 ? first : second);
            }

            // Add next section of separator
            result.append(color == null ? "--" : color + "--");

            // Add last section
            if(i == 25) {
                result.append(color == null ? "-" : color + "-");
            }
        }

        // Send result back
        return result.toString();
    }

    /**
     * Returns a String that is centered within a message box
     * @param text - String to center
     * @return Centered String
     */
    public static String formatCenter(final String text) {
        // Validate
        if(text == null || text.equals("")) return text;

        // Alter colors
        final String message = ChatColor.translateAlternateColorCodes('&', text);

        // Pixel width of the visible text only. Color and format codes add nothing.
        int messagePxSize = 0;
        boolean previousCode = false;
        boolean isBold = false;

        // Scans the already translated text, so only '§' has to be treated as a code marker. '&'
        // never reaches this loop.
        for(final char c : message.toCharArray()) {
            // The code marker itself has no width. The next character is the code.
            if(c == '§') {
                previousCode = true;
                continue;
            } else if(previousCode) {
                previousCode = false;
                // Any code other than l/L switches bold off again, so a later color code drops the
                // bold widths.
                isBold = c == 'l' || c == 'L';
                continue;
            }

            final DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
            messagePxSize += (isBold ? dFI.getBoldLength() : dFI.getLength());
            // Adds one pixel after every character for the gap between glyphs.
            messagePxSize++;
        }

        // Example: a 100 px message halves to 50, which leaves 104 px of padding.
        int halvedMessageSize = messagePxSize / 2;
        // A message wider than 308 px gives zero or negative padding, so no spaces are added.
        final int toCompensate = 154 - halvedMessageSize;
        // Each space counts its own width plus the one-pixel gap, the same way as the characters
        // above.
        final int spaceLength = DefaultFontInfo.SPACE.getLength() + 1;
        int compensated = 0;

        final StringBuilder sb = new StringBuilder();
        // Adds whole spaces until the target is met or passed. Example: with a space length of 4,
        // 104 px needs 26 spaces.
        while(compensated < toCompensate) {
            sb.append(" ");
            compensated += spaceLength;
        }

        // Returns the translated text, so the result holds '§' codes, not '&'.
        return sb + message;
    }

}
