package com.bellanex.xer.data;

import org.bukkit.Sound;

public class SoundData {
	// Settings are "sound;volume;pitch", for example "ui_button_click;1;2"
	private Sound sound;
	private float volume;
	private float pitch;

	public SoundData(Sound sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public Sound getSound() {
		return sound;
	}

	public float getVolume() {
		return volume;
	}

	public float getPitch() {
		return pitch;
	}

	/**
	 * The sound name is upper-cased before the lookup. Returns null when the settings are null,
	 * have fewer than three parts, name no Sound or hold a number that does not parse.
	 */
	public static SoundData parseSound(String settings) {
		try {
			String[] split = settings.split(";");
			Sound sound = Sound.valueOf(split[0].trim().toUpperCase());
			float volume = Float.parseFloat(split[1].trim());
			float pitch = Float.parseFloat(split[2].trim());
			return new SoundData(sound, volume, pitch);
		} catch (Exception e) {
			return null;
		}
	}
}
