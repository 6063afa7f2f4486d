/*
 * Holds one firework effect's settings and spawns matching fireworks through WorldUtils.
 * parseFirework reads each setting from a settings string and applies fallbacks, while parseColors
 * turns color names or rgb triples into Bukkit colors.
 */
package com.bellanex.xer.data;

import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;

import utils.PluginUtils;

public class FireworkData {
	// Setting keys: type, flicker, trail, p (power), c (colors), f (fade colors)
	// Colors are given by name or as rgb(r,g,b)
	private FireworkEffect.Type type;
	private boolean flicker;
	private boolean trail;
	private int power;
	private List<Color> colors;
	private List<Color> fadeColors;

	public FireworkData(FireworkEffect.Type type, boolean flicker, boolean trail, int power, List<Color> colors, List<Color> fadeColors) {
		this.type = type;
		this.flicker = flicker;
		this.trail = trail;
		this.power = power;
		this.colors = colors;
		this.fadeColors = fadeColors;
	}

	public FireworkEffect.Type getType() {
		return type;
	}

	public boolean isFlicker() {
		return flicker;
	}

	public boolean isTrail() {
		return trail;
	}

	public int getPower() {
		return power;
	}

	public List<Color> getColors() {
		return colors;
	}

	public List<Color> getFadeColors() {
		return fadeColors;
	}

	public Firework spawnFirework(Location location) {
		return WorldUtils.spawnFirework(location, type, flicker, trail, power, colors, fadeColors);
	}


	public static FireworkData parseFirework(String settings) {
		FireworkEffect.Type type;
		String raw = PluginUtils.parseSetting("type", settings);
		try {
			// A missing type becomes BALL, and an unknown name makes valueOf throw, which also
			// falls back to BALL.
			type = FireworkEffect.Type.valueOf(raw != null ? raw.toUpperCase() : "BALL");
		} catch (IllegalArgumentException e) {
			type = FireworkEffect.Type.BALL;
		}
		// True only for "true" in any case; null or other text gives false.
		boolean flicker = Boolean.parseBoolean(PluginUtils.parseSetting("flicker", settings));
		boolean trail = Boolean.parseBoolean(PluginUtils.parseSetting("trail", settings));
		int power = PluginUtils.parseInt(PluginUtils.parseSetting("p", settings), 0);
		List<Color> colors = parseColors(PluginUtils.parseSetting("c", settings));
		List<Color> fadeColors = parseColors(PluginUtils.parseSetting("f", settings));
		// A missing or wholly unparsable color setting becomes white, so both lists hold at least
		// one color.
		if (colors.isEmpty()) {
			colors.add(Color.WHITE);
		}
		if (fadeColors.isEmpty()) {
			fadeColors.add(Color.WHITE);
		}
		return new FireworkData(type, flicker, trail, power, colors, fadeColors);
	}

	private static List<Color> parseColors(String s) {
		List<Color> result = new ArrayList<>();
		if (s == null) {
			return result;
		}
		// Splits only on commas outside parentheses: "red, rgb(1, 2, 3)" yields "red" and "rgb(1,
		// 2, 3)".
		String[] arr = s.split("\\s*,\\s*(?![^()]*\\))");
		for (String element: arr) {
			element = element.trim();
			// "rgb(" must be followed directly by a digit, so "rgb( 1,2,3)" falls through to the
			// name branch.
			if (element.matches("rgb\\(\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*\\)")) {
				// rgb case
				String[] rgbValues = element.substring(4, element.length() - 1).split("\\s*,\\s*");
				if (rgbValues.length == 3) {
					try {
						int r = Integer.parseInt(rgbValues[0].trim());
						int g = Integer.parseInt(rgbValues[1].trim());
						int b = Integer.parseInt(rgbValues[2].trim());
						// fromRGB rejects components above 255, and an over-long digit run throws
						// NumberFormatException; either way the color is skipped.
						result.add(Color.fromRGB(r, g, b));
					} catch (IllegalArgumentException ignored) {
						// Ignore invalid RGB values
					}
				}
			} else {
				// Color case
				try {
					// Names resolve to Color's public static constants, so "red" becomes
					// Color.RED; unknown names are skipped.
					Color color = (Color)Color.class.getField(element.toUpperCase()).get(null);
					result.add(color);
				} catch (Exception ignored) {
					// Ignore invalid color names
				}
			}
		}
		return result;
	}
}
