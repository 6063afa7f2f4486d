package com.bellanex.mysteryboxes.core.vaults.holograms.animations;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Represents an animation in a Mystery Vault hologram, which stores all data
 * required to register the animation and proceed to the next frame.
 */
public class HologramAnimation {

	private String path;
	private FileConfiguration configFile;

	private int animationStep;
	private List<String> displayOrder;
	private List<AnimationData> dataRequired;

	private String id;
	/**
	 * Stays null until next() runs at least once, and Hologram stops parsing lines while it is
	 * null.
	 */
	private String display;

	public HologramAnimation(String id, String path, FileConfiguration configFile) {
		this.id = id;
		this.path = path;
		this.configFile = configFile;
	}

	/**
	 * Registers the animation to the hologram fetching the necessary data from the
	 * <code>vaults.yml</code> configuration file.
	 */
	public void register() {
		// Starting at -1 makes the first next() show index 0.
		this.animationStep = -1;
		this.displayOrder = configFile.getStringList(path + ".display-order");
		this.dataRequired = new ArrayList<AnimationData>();

		// A comma-separated list of AnimationData names, trimmed and case-insensitive. "boxes,
		// Dust" gives BOXES and DUST. Unknown names are ignored.
		String dataRequiredString = configFile.getString(path + ".data-required");
		if (dataRequiredString != null) {
			// Checking the name set first keeps valueOf from throwing on unknown names.
			Set<String> names = Arrays.stream(AnimationData.values())
					.map(AnimationData::name)
					.collect(Collectors.toSet());

			for (String string : dataRequiredString.split(",")) {
				if (names.contains(string.trim()
						.toUpperCase())) {
					this.dataRequired.add(AnimationData.valueOf(string.trim()
							.toUpperCase()));
				}
			}
		}
	}

	/**
	 * Proceeds an animation by one frame and updates the "display" variable, which
	 * would then show on the hologram line as a placeholder replacement for
	 * <code>{ANIMATION_[id]}</code>. If the display order is empty, nothing
	 * happens.
	 */
	public void next() {
		// With an empty display order the display stays null.
		if (this.displayOrder.size() == 0) {
			return;
		}

		this.animationStep = this.animationStep + 1;
		// Wraps round. With three frames the steps run 0, 1, 2, 0.
		if (animationStep == this.displayOrder.size()) {
			this.animationStep = 0;
		}

		this.display = displayOrder.get(animationStep);
	}

	/**
	 * Gets the identifier of the hologram animation.
	 * 
	 * @return Animation identifier.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the animation's current display for the hologram line.
	 * 
	 * @return Animation current display.
	 */
	public String getDisplay() {
		return display;
	}

	/**
	 * Validates if the player has the data specified in the animation's data
	 * required. If the data is enabled, but any player's current value is 0, then
	 * the animation cannot progress and the loop is broken.
	 * 
	 * @param player Player to check for.
	 * @return Has player got all of the necessary animation's data?
	 */
	public boolean validateData(Player player) {
		PlayerData playerData = PlayerDataManager.getData(player);
		// Unless SYNCING_DATA is required, an unsynced player always fails. With it, the check
		// only passes while the data is not synced.
		if (!dataRequired.contains(AnimationData.SYNCING_DATA) && !playerData.isDataSynced()) {
			return false;
		}

		boolean dataSuccess = true;
		// Stops at the first unmet requirement. An empty list passes for a synced player.
		for (AnimationData animationData : dataRequired) {
			switch (animationData) {
				case BOXES:
					dataSuccess = playerData.getBoxesAvailable() > 0;
					break;
				case GIFTS:
					dataSuccess = playerData.getGiftsAvailable() > 0;
					break;
				case DUST:
					dataSuccess = playerData.getDust() > 0;
					break;
				case SYNCING_DATA:
					dataSuccess = !playerData.isDataSynced();
					break;
				default:
					break;
			}

			if (!dataSuccess) {
				break;
			}
		}

		return dataSuccess;
	}
	
}
