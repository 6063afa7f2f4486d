/*
 * Generates terrain on start and removes it and the tracked dolphins on stop; the terrain callback
 * does nothing.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class SummerBreezeTheme extends VaultTheme {

	private List<LivingEntity> dolphins;
	private Map<LivingEntity, Integer> circleIndexes;
	private List<Location> circleLocs;

	@Override
	public void start(OpenEvent openEvent) {
		this.openEvent = openEvent;
		this.dolphins = new ArrayList<>();
		generateTerrain();
	}

	@Override
	public void stop() {
		// Removes the terrain first, then each entity in the dolphins list.
		stopTerrain();
		for (Entity dolphin : dolphins)
			dolphin.remove();
	}

	@Override
	public void onTerrainStop() {}

}
