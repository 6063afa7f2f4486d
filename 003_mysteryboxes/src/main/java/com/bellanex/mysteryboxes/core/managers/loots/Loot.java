/*
 * Builds one loot's settings from a YAML configuration when it is constructed and records the
 * outcome in a single status value. The constructor picks the key layout. A config with a
 * loot-creator section reads the general and command settings from per-id paths under that
 * section, and other sections from alternate shared paths. Otherwise fixed top-level sections are
 * read. Each inner settings class reads its section in its own constructor. On bad data or an
 * exception it overwrites the enclosing status with its own error value, so when several sections
 * fail the status names the last one built.
 */
package com.bellanex.mysteryboxes.core.managers.loots;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.opening.effects.EffectsParser;
import com.bellanex.mysteryboxes.core.opening.effects.confetti.ConfettiData;
import com.bellanex.mysteryboxes.core.opening.effects.fireworkshow.FireworkShowData;
import com.bellanex.xer.data.FireworkData;
import com.bellanex.xer.data.SoundData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

@SuppressWarnings("ALL")
public class Loot {

	/**
	 * Built-in loot presets. The manager turns each name into a file name by lower-casing it and
	 * swapping underscores for hyphens, so COMMON_LOOT becomes common-loot.yml.
	 */
	public enum DefaultLoot {
		COMMON_LOOT,
		HOLIDAY_LOOT,
		HALLOWEEN_LOOT,
		SUMMER_LOOT
	}

	/**
	 * Outcome of construction: ENABLED, DISABLED when the loot's enabled flag is false, or the
	 * error value of the settings section that failed last.
	 */
	public enum LootStatus {
		ENABLED,
		DISABLED,
		ERROR_LOOT_SETTINGS,
		ERROR_DUPLICATE_SETTINGS,
		ERROR_BOX_SETTINGS,
		ERROR_DISCOVER_SETTINGS,
		ERROR_EFFECTS_SETTINGS,
		ERROR_MESSAGES_SETTINGS,
		ERROR_BROADCASTS_SETTINGS,
		ERROR_COMMANDS_SETTINGS,
		ERROR_SOUNDS_SETTINGS,
		ERROR_FIREWORKS_SETTINGS
	}

	/**
	 * The two reveal cases, matching the discover and duplicate halves that each settings class
	 * keeps side by side.
	 */
	public enum LootRevealType {
		DISCOVERED,
		DUPLICATED
	}

	/**
	 * Validity reported by ConfettiData and FireworkShowData through getEffectStatus; INVALID
	 * marks the loot with ERROR_EFFECTS_SETTINGS.
	 */
	public enum EffectStatus {
		VALID, INVALID
	}
	/**
	 * Stays null, like lootId and every settings object, when the constructor rejects an empty id.
	 */
	private FileConfiguration configFile;
	private String lootId;
	private LootStatus lootStatus;
	/**
	 * True when the config has a loot-creator section; the settings classes then read per-id or
	 * alternate key paths.
	 */
	private boolean newFormat;

	private LootSettings lootSettings;
	private DuplicateSettings duplicateSettings;
	private BoxSettings boxSettings;
	private EffectsSettings effectsSettings;
	private BroadcastsSettings broadcastsSettings;
	private CommandsSettings commandsSettings;
	private SoundsSettings soundsSettings;
	private FireworksSettings fireworksSettings;

	/**
	 * An empty id ends construction at once with ERROR_LOOT_SETTINGS and nothing else set. A
	 * disabled or broken general section stops construction before the remaining sections are
	 * parsed.
	 */
	public Loot(String lootId, FileConfiguration configFile) {
		if (lootId.isEmpty()) {
			this.lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
			return;
		}
		if (configFile.contains("loot-creator")) {
			this.newFormat = true;
		}

		this.lootId = lootId;
		this.configFile = configFile;
		// Must be set before LootSettings runs, because that constructor writes lootStatus only on
		// error and the checks below read it.
		this.lootStatus = LootStatus.ENABLED;

		this.lootSettings = new LootSettings();
		// A disabled loot returns here, leaving every later section object null; for example
		// enabled: false with a valid name gives DISABLED.
		if (this.lootStatus != LootStatus.ERROR_LOOT_SETTINGS && !getLootSettings().enabled) {
			this.lootStatus = LootStatus.DISABLED;
			return;
		}
		if (this.lootStatus == LootStatus.ERROR_LOOT_SETTINGS) return;
		// Sections are built in this order and each may overwrite lootStatus, so if both the box
		// and sound sections fail, the status ends as ERROR_SOUNDS_SETTINGS.
		this.duplicateSettings = new DuplicateSettings();
		this.boxSettings = new BoxSettings();
		this.effectsSettings = new EffectsSettings();
		this.broadcastsSettings = new BroadcastsSettings();
		this.commandsSettings = new CommandsSettings();
		this.soundsSettings = new SoundsSettings();
		this.fireworksSettings = new FireworksSettings();
	}

	/**
	 * General section: the enabled flag and display name, read from loot-settings or, in the
	 * loot-creator layout, from loot-creator.<id>.
	 */
	public class LootSettings {
		public boolean enabled;
		public String name;

		LootSettings() {
			try {
				String path = "loot-settings.";
				if (newFormat) {
					path = "loot-creator." + lootId + ".";
				}
				// getBoolean yields false for a missing key, so a loot without an enabled entry
				// counts as disabled.
				this.enabled = configFile.getBoolean(path + "enabled");
				this.name = ConfigParser.getString(configFile, path + "name");

				// A missing or empty name is replaced by a placeholder and flags the section as
				// broken; the constructor then returns before reading the other sections.
				if (name == null || name.isEmpty()) {
					this.name = "§c⚠ The name is null";
					lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
				}
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_LOOT_SETTINGS;
			}
		}
	}


	/**
	 * Read from duplicate-settings in both layouts, so all loots in one loot-creator file share
	 * these values.
	 */
	public class DuplicateSettings {
		public boolean checkForDuplicate;
		public int dustDuplicate;

		DuplicateSettings() {
			try {
				String path = "duplicate-settings.";
				// The flag is read as text: only a case-insensitive "true" gives true, and a
				// missing key gives false.
				this.checkForDuplicate = Boolean.parseBoolean(configFile.getString(path + "check-for-duplicate"));
				// A missing dust amount reads as 0.
				this.dustDuplicate = configFile.getInt(path + "dust-duplicate");
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_DUPLICATE_SETTINGS;
			}
		}
	}

	/**
	 * Block type, head options and hologram text for the discovered and duplicated reveals, read
	 * from box-settings in both layouts.
	 */
	public class BoxSettings {
		public List<String> discoverHologramLines;
		public Material discoverType;
		public String discoverPlayerHead;
		public String discoverCustomHead;
		public List<String> duplicateHologramLines;
		public Material duplicateType;
		public String duplicatePlayerHead;
		public String duplicateCustomHead;

		BoxSettings() {
			try {
				String path = "box-settings.loot-discovered.";
				// matchMaterial returns null for a name that matches no material, and that null is
				// stored without setting an error.
				this.discoverType = Material.matchMaterial(ConfigParser.getString(configFile, path + "type"));
				this.discoverPlayerHead = ConfigParser.getString(configFile, path + "player-head");
				this.discoverCustomHead = ConfigParser.getString(configFile, path + "custom-head");
				this.discoverHologramLines = ConfigParser.getStringList(configFile, path + "hologram-lines");
				// An empty discover list sets ERROR_DISCOVER_SETTINGS, but parsing goes on, and a
				// later empty duplicate list replaces it with ERROR_BOX_SETTINGS.
				if (this.discoverHologramLines.isEmpty()) {
					lootStatus = LootStatus.ERROR_DISCOVER_SETTINGS;
				}

				path = "box-settings.loot-duplicated.";
				this.duplicateType = Material.matchMaterial(ConfigParser.getString(configFile, path + "type"));
				this.duplicatePlayerHead = ConfigParser.getString(configFile, path + "player-head");
				this.duplicateCustomHead = ConfigParser.getString(configFile, path + "custom-head");
				this.duplicateHologramLines = ConfigParser.getStringList(configFile, path + "hologram-lines");
				if (this.duplicateHologramLines.isEmpty()) {
					lootStatus = LootStatus.ERROR_BOX_SETTINGS;
				}
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_BOX_SETTINGS;
			}
		}
	}

	/**
	 * The effect data classes receive the layout flag and report their own validity; either
	 * INVALID result or any exception marks the effects section.
	 */
	public class EffectsSettings {
		public ConfettiData confettiData;
		public FireworkShowData fireworkShowData;

		EffectsSettings() {
			try {
				this.confettiData = new ConfettiData(configFile, newFormat);
				if (this.confettiData.getEffectStatus() == EffectStatus.INVALID) lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
				this.fireworkShowData = new FireworkShowData(configFile, newFormat);
				if (this.fireworkShowData.getEffectStatus() == EffectStatus.INVALID) lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_EFFECTS_SETTINGS;
			}
		}
	}

	public class BroadcastsSettings {
		public List<String> discoverBroadcasts;
		public List<String> duplicateBroadcasts;

		/**
		 * Lists are copied into new ArrayLists, so later edits to them leave what ConfigParser
		 * returned untouched.
		 */
		BroadcastsSettings() {
			try {
				// The loot-creator layout keeps broadcasts beside the other effects under
				// effects-settings, shared by every loot in the file.
				if (newFormat) {
					this.discoverBroadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, "effects-settings.loot-discovered.send-broadcasts"));
					this.duplicateBroadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, "effects-settings.loot-duplicated.send-broadcasts"));
					return;
				}
				String path = "broadcasts-settings.loot-discovered.";
				this.discoverBroadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, path + "broadcasts"));

				path = "broadcasts-settings.loot-duplicated.";
				this.duplicateBroadcasts = new ArrayList<>(ConfigParser.getStringList(configFile, path + "broadcasts"));
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_BROADCASTS_SETTINGS;
			}
		}
	}

	public class CommandsSettings {
		public boolean discoverExecuteAsPlayer;
		public List<String> discoverCommands;
		public boolean duplicateExecuteAsPlayer;
		public List<String> duplicateCommands;

		CommandsSettings() {
			try {
				// Only this section and the general one put the loot id in their path, so in the
				// loot-creator layout each loot has its own commands.
				if (newFormat) {
					String path = "loot-creator." + lootId + ".loot-discovered.";
					this.discoverExecuteAsPlayer = configFile.getBoolean(path + "execute-as-player");
					this.discoverCommands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));
					path = "loot-creator." + lootId + ".loot-duplicated.";
					this.duplicateExecuteAsPlayer = configFile.getBoolean(path + "execute-as-player");
					this.duplicateCommands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));
					return;
				}
				String path = "commands-settings.loot-discovered.";
				this.discoverExecuteAsPlayer = configFile.getBoolean(path + "execute-as-player");
				this.discoverCommands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));
				path = "commands-settings.loot-duplicated.";
				this.duplicateExecuteAsPlayer = configFile.getBoolean(path + "execute-as-player");
				this.duplicateCommands = new ArrayList<>(ConfigParser.getStringList(configFile, path + "commands"));
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_COMMANDS_SETTINGS;
			}
		}
	}

	public class SoundsSettings {
		public boolean discoverEnabled;
		public List<SoundData> discoverSounds;
		public boolean duplicateEnabled;
		public List<SoundData> duplicateSounds;

		/**
		 * Each configured string becomes a SoundData through EffectsParser. A missing list yields
		 * an empty result, while a parse exception abandons the section and sets
		 * ERROR_SOUNDS_SETTINGS.
		 */
		SoundsSettings() {
			try {
				// In the loot-creator layout the sound lists come from play-sounds under
				// effects-settings.
				if (newFormat) {
					String path = "effects-settings.loot-discovered.play-sounds";
					this.discoverSounds = new ArrayList<>();
					for (String singleSound : configFile.getStringList(path)) {
						this.discoverSounds.add(EffectsParser.parseSound(singleSound));
					}

					path = "effects-settings.loot-duplicated.play-sounds";
					this.duplicateSounds = new ArrayList<>();
					for (String singleSound : configFile.getStringList(path)) {
						this.duplicateSounds.add(EffectsParser.parseSound(singleSound));
					}
					return;
				}
				String path = "sounds-settings.loot-discovered.";
				this.discoverEnabled = configFile.getBoolean(path + "enabled");
				this.discoverSounds = new ArrayList<>();
				for (String singleSound : configFile.getStringList(path + "sounds")) {
					this.discoverSounds.add(EffectsParser.parseSound(singleSound));
				}

				path = "sounds-settings.loot-duplicated.";
				this.duplicateEnabled = configFile.getBoolean(path + "enabled");
				this.duplicateSounds = new ArrayList<>();
				for (String singleSound : configFile.getStringList(path + "sounds")) {
					this.duplicateSounds.add(EffectsParser.parseSound(singleSound));
				}
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_SOUNDS_SETTINGS;
			}
		}
	}

	public class FireworksSettings {
		public List<FireworkData> discoverFireworks;
		public List<FireworkData> duplicateFireworks;

		/**
		 * Follows the same pattern as sounds, with parseFirework building each FireworkData and
		 * any exception setting ERROR_FIREWORKS_SETTINGS.
		 */
		FireworksSettings() {
			try {
				if (newFormat) {
					String path = "effects-settings.loot-discovered.spawn-fireworks";
					this.discoverFireworks = new ArrayList<>();
					for (String singleFirework : configFile.getStringList(path)) {
						this.discoverFireworks.add(EffectsParser.parseFirework(singleFirework));
					}

					path = "effects-settings.loot-duplicated.spawn-fireworks";
					this.duplicateFireworks = new ArrayList<>();
					for (String singleFirework : configFile.getStringList(path)) {
						this.duplicateFireworks.add(EffectsParser.parseFirework(singleFirework));
					}
					return;
				}
				String path = "fireworks-settings.loot-discovered.";
				this.discoverFireworks = new ArrayList<>();
				for (String singleFirework : configFile.getStringList(path + "fireworks")) {
					this.discoverFireworks.add(EffectsParser.parseFirework(singleFirework));
				}

				path = "fireworks-settings.loot-duplicated.";
				this.duplicateFireworks = new ArrayList<>();
				for (String singleFirework : configFile.getStringList(path + "fireworks")) {
					this.duplicateFireworks.add(EffectsParser.parseFirework(singleFirework));
				}
			} catch (Exception e) {
				lootStatus = LootStatus.ERROR_FIREWORKS_SETTINGS;
			}
		}
	}

	public FileConfiguration getConfigFile() {
		return this.configFile;
	}

	public String getLootId() {
		return this.lootId;
	}

	/**
	 * After DISABLED or ERROR_LOOT_SETTINGS, every section getter except getLootSettings returns
	 * null, and that one is also null for an empty id. Any other error value comes with every
	 * section built.
	 */
	public LootStatus getLootStatus() {
		return this.lootStatus;
	}

	public boolean isNewFormat() {
		return this.newFormat;
	}

	public LootSettings getLootSettings() {
		return this.lootSettings;
	}

	public DuplicateSettings getDuplicateSettings() {
		return this.duplicateSettings;
	}

	/**
	 * Returns the box settings: hologram lines, block types and heads.
	 */
	public BoxSettings getAnimationSettings() {
		return this.boxSettings;
	}

	public EffectsSettings getEffectSettings() {
		return this.effectsSettings;
	}

	public SoundsSettings getSoundSettings() {
		return this.soundsSettings;
	}

	public FireworksSettings getFireworkSettings() {
		return this.fireworksSettings;
	}

	public BroadcastsSettings getBroadcastSettings() {
		return this.broadcastsSettings;
	}

	public CommandsSettings getCommandSettings() {
		return this.commandsSettings;
	}
}
