/*
 * Names the alert kinds and stores each player's opt-out in their MISC player data under
 * alerts-disabled.<id>. The id keeps the constant's case and swaps underscores for hyphens, so
 * HOLO_DEPEND gives HOLO-DEPEND.
 */
package com.bellanex.mysteryboxes.core.alerts;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public enum AlertType {
	
	HOLO_DEPEND,
	UPDATE,
	WELCOME,
	
	;
	
	/** Used to identify the different types of builtInAlerts **/
	
	public String getId() { return name().replace("_", "-"); }
	
	public boolean isEnabled(UUID uuid) {

		FileConfiguration fc = PlayerDataType.MISC.getFile(uuid);
		// Missing player data counts as disabled.
		if (fc == null) return false;

		// Only the key's presence matters; the stored value is the time the alert was disabled.
		return !fc.contains("alerts-disabled." + getId());

	}

	public void setDisabled(UUID uuid, boolean disabled) {

		FileConfiguration fc = PlayerDataType.MISC.getFile(uuid);
		if (fc == null) return;

		// Passing null removes the key, which enables the alert again.
		fc.set("alerts-disabled." + getId(),
				disabled ? System.currentTimeMillis() : null);
		PlayerDataType.MISC.saveFile(uuid);

	}

}
