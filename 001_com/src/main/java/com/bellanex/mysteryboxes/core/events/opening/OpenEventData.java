/*
 * Mutable settings for one box opening: the box, how many to open, the optional vault, a forced
 * theme and song, plus step thresholds and task periods that OpenEvent checks against its run
 * counter.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;

public class OpenEventData {

	// Event:
	public Box box;
	public int boxesToOpen;
	public Vault vault;
	public Theme forceTheme;
	public SongData forceSongData;

	// Event steps and task periods:
	public int mainTaskPeriod = 1;
	/**
	 * Steps count main-task runs, not ticks; finishEventStep counts runs after the reveal
	 * finishes.
	 */
	public int startEventStep = 1;
	public int finishEventStep = 80;
	public int chargeEventStep = 80;
	public int chargeTaskPeriod = 1;
	public int revealEventStep = 160;
	public int revealTaskPeriod = 20;
	public int animationTaskPeriod = 1;
	public int musicTaskPeriod = 3;
}
