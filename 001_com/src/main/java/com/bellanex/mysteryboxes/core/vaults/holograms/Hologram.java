package com.bellanex.mysteryboxes.core.vaults.holograms;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.holograms.animations.HologramAnimation;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Represents a hologram of a player for a Mystery Vault, which contains
 * hologram specific data such as the display lines, creating/removing it and
 * animations.
 */
public class Hologram {

	private Vault vault;
	private UUID playerId;

	/**
	 * Once set by remove(), update() returns at once, so a removed hologram never spawns armor
	 * stands again.
	 */
	private boolean removed;
	private List<ArmorStand> lines;

	private List<HologramAnimation> animations;

	/**
	 * Creates a new hologram for a Mystery Vault and saves the relevant data to
	 * it.
	 * 
	 * @param vault    Vault to create the hologram for.
	 * @param playerId Universal ID of the player to create the hologram for.
	 */
	public Hologram(Vault vault, UUID playerId) {
		this.vault = vault;
		this.playerId = playerId;
		// Holds one armor stand per displayed line, in spawn order, with index 0 the lowest stand.
		this.lines = new ArrayList<ArmorStand>();
		this.animations = new ArrayList<HologramAnimation>();
	}

	/**
	 * Registers all animations to the hologram from the <code>vaults.yml</code>
	 * configuration file.
	 */
	public void register() {
		FileConfiguration file = ConfigFile.VAULTS.getFile();
		if (file == null) {
			return;
		}

		String basePath = "animation-builder";
		ConfigurationSection configurationSection = file.getConfigurationSection(basePath);
		if (configurationSection == null) {
			return;
		}

		for (String animationId : configurationSection.getKeys(false)) {
			HologramAnimation animation = new HologramAnimation(animationId, basePath + "." + animationId, file);
			animation.register();

			this.animations.add(animation);
		}
	}

	/**
	 * Updates the hologram by validating all lines and checking if all
	 * armor-stands are valid.
	 */
	public void update() {
		// Bukkit.getPlayer returns null for an offline player, so nothing is drawn while the
		// player is away.
		Player player = playerId != null ? Bukkit.getPlayer(playerId) : null;
		if (removed || player == null) {
			return;
		}

		List<String> validatedLines = parseLines(player);
		// While the vault has an action in progress, every line is dropped. validateLines then
		// removes all stands and nothing is spawned.
		if (vault.getVaultAction() != null) {
			validatedLines.clear();
		}

		// Recreate the armor stands if the line count has changed
		validateLines(validatedLines);
		// After validateLines, a non-empty list always has the same size as validatedLines, so
		// writing by index stays in bounds.
		if (!lines.isEmpty()) {
			writeLinesIfNotEmpty(validatedLines);
		} else {
			writeLinesIfEmpty(validatedLines);
		}
	}

	/**
	 * Validates all hologram armor stands and removes them if the count doesn't
	 * match.
	 * 
	 * @param validatedLines Validated list of strings.
	 */
	private void validateLines(List<String> validatedLines) {
		// Any count mismatch removes every stand rather than resizing, and the empty branch of
		// update() spawns a fresh set.
		if (validatedLines.size() > this.lines.size() || validatedLines.size() < this.lines.size()) {
			for (ArmorStand armorStand : this.lines) {
				armorStand.remove();
			}

			this.lines.clear();
		}
	}

	/**
	 * Parses all lines of the hologram and replaces the animation and general
	 * placeholders in them.
	 * 
	 * @param player Player to parse the lines for.
	 * @return Parsed lines in a list.
	 */
	private List<String> parseLines(Player player) {
		List<String> parsedLines = new ArrayList<String>();

		// The label lets a null animation display end the whole line loop. Because every line
		// checks all animations, one animation without a display already stops on the first line
		// and returns an empty list.
		parse:
		for (String line : ConfigParser.getStringList(VaultsValue.HOLOGRAM_LINES)) {
			// Animations
			for (HologramAnimation animations : this.animations) {
				if (animations.getDisplay() != null) {
					String animationData = "{ANIMATION_[" + animations.getId() + "]}";

					if (line.contains(animationData)) {
						if (animations.validateData(player)) {
							line = line.replace(animationData, animations.getDisplay());
						} else {
							// Line is skipped when the player lacks the animation's data
							line = null;
							// This only leaves the animation loop. The null line is then skipped
							// below.
							break;
						}
					}
				} else {
					// Stop parsing once an animation has no frame to display
					break parse;
				}
			}

			if (line != null) {
				line = GeneralPlaceholders.translate(player, line);
				parsedLines.add(line);
			}
		}

		// Stands are spawned bottom-up, so reversing puts the first configured line on top.
		Collections.reverse(parsedLines);
		return parsedLines;
	}

	/**
	 * Writes all lines from a list to the ArmorStands, if all lines exist already.
	 * 
	 * @param strings Strings to write.
	 */
	private void writeLinesIfNotEmpty(List<String> strings) {
		for (int i = 0; i < strings.size(); i++) {
			ArmorStand armorStand = this.lines.get(i);
			String line = strings.get(i);

			armorStand.setCustomName(line);
			// A blank line keeps its stand but hides the name.
			armorStand.setCustomNameVisible(!line.isEmpty());
		}
	}

	/**
	 * Creates the armor stands for the hologram.
	 * 
	 * @param strings Strings to write.
	 */
	private void writeLinesIfEmpty(List<String> strings) {
		for (int i = 0; i < strings.size(); i++) {
			// The 0.5 offsets centre the stand on the block. Line i sits at -1.5 + 0.3 * (i + 1),
			// so three lines sit at -1.2, -0.9 and -0.6.
			Location location = this.vault.getVaultLoc()
					.getBlock()
					.getLocation()
					.add(0.5, -1.5 + (0.3 * (i + 1)), 0.5);

			ArmorStand armorStand = location.getWorld()
					.spawn(location, ArmorStand.class);
			armorStand.setCustomName(strings.get(i));
			armorStand.setVisible(false);
			armorStand.setGravity(false);

			// Tags the stand with the vault id so the entity can be matched back to its vault.
			NamespacedKey namespacedKey = new NamespacedKey(Main.getPlugin(), "mysteryvault");
			armorStand.getPersistentDataContainer()
					.set(namespacedKey, PersistentDataType.STRING, vault.getVaultId()
							.toString());

			this.lines.add(armorStand);
		}
	}

	/**
	 * Gets the Mystery Vault the hologram is based on.
	 * 
	 * @return The Mystery Vault.
	 */
	public Vault getVault() {
		return vault;
	}

	/**
	 * Gets the universal ID of the player the hologram is for.
	 * 
	 * @return Player universal ID.
	 */
	public UUID getPlayerId() {
		return playerId;
	}

	/**
	 * Gets the list of armor stands for the hologram.
	 * 
	 * @return The list of armor stands.
	 */
	public List<ArmorStand> getLines() {
		// Returns the live list, so changes made by callers affect update() and remove().
		return lines;
	}

	/**
	 * Gets the list of hologram animations that have been registered.
	 * 
	 * @return The list of hologram animations.
	 */
	public List<HologramAnimation> getAnimations() {
		return animations;
	}

	/**
	 * Checks if the hologram has been removed.
	 * 
	 * @return Is hologram removed?
	 */
	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Removes the hologram and all its armor stands.
	 */
	public void remove() {
		// The list is not cleared. The removed flag alone stops later updates.
		for (ArmorStand armorStand : this.lines) {
			armorStand.remove();
		}

		this.removed = true;
	}
	
}
