/*
 * Parses semicolon-separated config strings into sound and firework data by fixed field position.
 * A missing field, a bad number or an unknown enum name throws. A boolean field that is not "true"
 * reads as false.
 */
package com.bellanex.mysteryboxes.core.opening.effects;

import com.bellanex.mysteryboxes.libraries.colors.Color;
import com.bellanex.xer.data.FireworkData;
import com.bellanex.xer.data.SoundData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Sound;

public class EffectsParser {

    /**
     * Expects "name;volume;pitch". For example, "name;1;1.5" gives volume 1.0 and pitch 1.5. The
     * name is uppercased before the Sound lookup.
     */
    public static SoundData parseSound(String soundRaw) {
        String[] split = soundRaw.split(";");

        Sound sound = Sound.valueOf(split[0].toUpperCase());
        float volume = Float.parseFloat(split[1]);
        float pitch = Float.parseFloat(split[2]);

        return new SoundData(sound, volume, pitch);
    }

    public static FireworkData parseFirework(String fireworkRaw) {
        String[] split = fireworkRaw.split(";");

        FireworkEffect.Type type = FireworkEffect.Type.valueOf(split[0].toUpperCase());
        boolean flicker = Boolean.parseBoolean(split[1]);
        boolean trail = Boolean.parseBoolean(split[2]);
        int power = Integer.parseInt(split[3]);

        List<org.bukkit.Color> colors = new ArrayList<>();
        // Fields 4 and 5 hold comma-separated names of the plugin's Color enum. They are
        // uppercased and converted in order, so each needs at least one valid name.
        for (String colorRaw : split[4].split(",")) {
            colors.add(Color.valueOf(colorRaw.toUpperCase()).getColor());
        }
        List<org.bukkit.Color> fadeColors = new ArrayList<>();
        for (String colorRaw : split[5].split(",")) {
            fadeColors.add(Color.valueOf(colorRaw.toUpperCase()).getColor());
        }

        return new FireworkData(type, flicker, trail, power, colors, fadeColors);
    }
}
