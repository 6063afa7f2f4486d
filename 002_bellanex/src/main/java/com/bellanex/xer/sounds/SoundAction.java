package com.bellanex.xer.sounds;

import com.bellanex.xer.data.SoundData;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Plays the menu sounds set in the config, each as "sound;volume;pitch" (see SoundData).
 */
public class SoundAction {

	private static final String PATH = "sound-settings.";

	private final Map<SoundType, SoundData> sounds = new EnumMap<>(SoundType.class);

	/**
	 * The sounds are read once, here. A missing or unparseable entry leaves its type silent.
	 */
	public SoundAction(FileConfiguration config) {
		for (SoundType type : SoundType.values()) {
			SoundData data = SoundData.parseSound(config.getString(PATH + type.name().toLowerCase().replace("_", "-")));
			if (data != null)
				this.sounds.put(type, data);
		}
	}

	/**
	 * Plays at the player's own location for that player only.
	 */
	public void play(Player player, SoundType type) {
		SoundData data = this.sounds.get(type);
		if (data == null)
			return;

		player.playSound(player.getLocation(), data.getSound(), data.getVolume(), data.getPitch());
	}

}
