/*
 * Parses semicolon-separated config strings into sound and firework data. Sound strings read
 * name;volume;pitch, and firework strings read type;trail;flicker;power;colors;fadeColors, where
 * each color list holds comma-separated names of the Color enum. Names are upper-cased before
 * lookup, so matching ignores case.
 */
package misc;

import com.bellanex.xer.data.FireworkData;
import com.bellanex.xer.data.SoundData;

import java.util.ArrayList;
import java.util.List;

import libraries.colors.Color;

import org.bukkit.FireworkEffect;
import org.bukkit.Sound;

public class EffectsParser
{
    public static SoundData parseSound(String input)
    {
        String[] split = input.split(";");
        // An unknown sound name makes valueOf throw IllegalArgumentException, and fewer than three
        // fields throws ArrayIndexOutOfBoundsException.
        Sound sound = Sound.valueOf(split[0].toUpperCase());
        float volume = Float.parseFloat(split[1]);
        float pitch = Float.parseFloat(split[2]);
        return new SoundData(sound, volume, pitch);
    }

    public static FireworkData parseFirework(String input)
    {
        String[] split = input.split(";");
        // For example "ball;true;false;1;red,blue;white" gives type BALL, trail on, no flicker,
        // power 1, colors red and blue, fading to white.
        FireworkEffect.Type type = FireworkEffect.Type.valueOf(split[0].toUpperCase());
        // Boolean.parseBoolean yields true only for "true" in any case, so any other text turns
        // the flag off.
        boolean trail = Boolean.parseBoolean(split[1]);
        boolean flicker = Boolean.parseBoolean(split[2]);
        int power = Integer.parseInt(split[3]);

        List<org.bukkit.Color> colors = new ArrayList<>();
        String[] colorsParm = split[4].split(",");
        for(String c : colorsParm)
        {
            colors.add(Color.valueOf(c.toUpperCase()).getColor());
        }

        List<org.bukkit.Color> fadeColors = new ArrayList<>();
        String[] colorsFadeParm = split[5].split(",");
        for(String c : colorsFadeParm)
        {
            fadeColors.add(Color.valueOf(c.toUpperCase()).getColor());
        }
        return new FireworkData(type, trail, flicker, power, colors, fadeColors);
    }
}
