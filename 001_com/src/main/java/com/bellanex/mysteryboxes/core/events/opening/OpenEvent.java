/*
 * Runs the animated opening of one or more boxes for a player, from drawing the loot through the
 * reveal to cleanup. openBox marks the player and the optional vault as opening, draws the loots,
 * and starts the theme and an optional song. It then schedules a loop whose eventStep counter,
 * checked against the step thresholds in OpenEventData, spawns the big box, charges it, explodes
 * it and triggers the reveal. A single box is revealed in one step; several boxes are revealed one
 * per run of a second task, which starts once setStartReveal is raised. After the reveal sets
 * eventFinished, finishStep counts up to finishEventStep and removeLeftovers tears everything
 * down, which it also does when the player goes offline.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.google.common.collect.Lists;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeHandler;
import com.bellanex.mysteryboxes.core.events.opening.utils.BoxEntity;
import com.bellanex.mysteryboxes.core.events.opening.utils.OpenEffects;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;

import utils.PlayerUtils;
import utils.WorldUtils;

public class OpenEvent {

	private Player player;
	private OpenEventData openEventData;

	/**
	 * eventStep counts main-loop runs; finishStep counts runs after the reveal has finished;
	 * revealDelay is a pause set from outside, which the main loop counts down once
	 * tickRevealDelay is on.
	 */
	private int eventStep;
	private int finishStep;
	private int revealDelay;

	/**
	 * startReveal is raised through setStartReveal, and the main loop uses it once to launch
	 * revealMultiple.
	 */
	private boolean startReveal;
	private boolean tickRevealDelay;
	private boolean eventCancelled;
	private boolean eventFinished;

	private List<Loot> loots;
	private List<ArmorStand> holograms;
	private ArmorStand bigBoxEntity;
	/**
	 * Maps each spawned box stand to the loot it reveals; the big box is a key too, so removing
	 * every key also removes it.
	 */
	private Map<ArmorStand, Loot> boxes;

	private SongPlayer songPlayer;
	private ThemeHandler themeExecutor;

	public OpenEvent(Player player, OpenEventData openEventData) {
		this.player = player;
		this.openEventData = openEventData;
	}

	public void openBox() {
		if(this.openEventData == null) return;

		final PlayerData playerData = PlayerDataManager.getData(player);
		final Location location = getEventLocation();

		playerData.setVaultAction(VaultAction.OPENING);
		if(this.openEventData.vault != null) {
			this.openEventData.vault.setVaultAction(VaultAction.OPENING);
		}

		// A forced theme moves start, charge and reveal 40 steps later; finishEventStep is not
		// moved because it counts from the reveal. This changes the shared OpenEventData, so
		// calling openBox twice with it would shift the steps twice.
		if(this.openEventData.forceTheme != null) {
			this.openEventData.startEventStep += 40;
			this.openEventData.chargeEventStep += 40;
			this.openEventData.revealEventStep += 40;
		}

		this.loots = LootHandler.getLoots(this.player, this.openEventData.box, this.openEventData.boxesToOpen);
		this.boxes = new HashMap<>();
		this.holograms = new ArrayList<>();

		this.themeExecutor = new ThemeHandler(this);
		this.themeExecutor.playTheme();

		final SongPackRequest songPackRequest = playerData.getSongPackRequest();
		// Song-pack songs play only when the player's resource pack reported a successful load and
		// a song is either chosen or forced; otherwise the theme's own song plays at the start
		// step.
		final boolean canPlay = songPackRequest != null &&
				songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED &&
				(playerData.getChosenSongId() != null || this.openEventData.forceSongData != null);

		if(canPlay) {
			this.songPlayer = new SongPlayer(this);
		}

		new BukkitRunnable() { public void run() {

			// eventStep increments before every check, so with the default startEventStep of 1 the
			// big box spawns on the first run. While a reveal delay is active the run only counts
			// it down, so neither finishStep nor any effect advances during the pause.
			++eventStep;
			if(tickRevealDelay && revealDelay > 0) {
				--revealDelay; return;
			}

			if(eventFinished && revealDelay == 0) {
				++finishStep;
			}

			// Despite its name, shouldContinue returns true when the event must end: either it has
			// finished and finishStep has reached finishEventStep, or the player is offline.
			if(shouldContinue()) {
				themeExecutor.stopTheme();
				themeExecutor.stopSong();
				removeLeftovers(); cancel();
				return;
			}

			// Nothing else runs before the start step, which also keeps getFixedEyeLoc below from
			// receiving a null big box.
			if(eventStep < openEventData.startEventStep) return;

			if(eventStep == openEventData.startEventStep) {

				bigBoxEntity = (ArmorStand) location.getWorld().spawn(location.clone().subtract(0, 2, 0), ArmorStand.class);
				// The big box gets a random one of the drawn loots; nextInt requires loots to be
				// non-empty.
				Loot loot = loots.get(Main.getRandom().nextInt(loots.size()));
				boxes.put(bigBoxEntity, loot);

				BoxEntity.BEFORE_REVEAL.updateBox(bigBoxEntity, openEventData.box, boxes.get(bigBoxEntity));
				BoxEntity.updateEntity(bigBoxEntity);

				themeExecutor.playAnimation(bigBoxEntity);
				if(songPlayer == null) themeExecutor.playSong();
				else songPlayer.playSong();

				for (Player player : PlayerUtils.getNearbyPlayers(getEventLocation(), 15)) {
					WorldUtils.sendChestAction(player, getEventLocation(), 1);
				}
			}

			// Worked example with the defaults (start 1, charge 80, reveal 160): bell and spiral
			// particles run on steps 1 to 80, the charge fires at 85, the explosion at 130, and a
			// single box is revealed at 160. A forced theme gives 41 to 120, 125, 170 and 200.
			if(eventStep == openEventData.chargeEventStep+5) {

				themeExecutor.stopSong();
				OpenEffects.playCharge(bigBoxEntity);

				if(openEventData.boxesToOpen > 1) {
					themeExecutor.getAnimation().spawnBoxes();
				}

				// The closing chest action is sent only for vault openings.
				if(openEventData.vault != null) {
					for (Player player : PlayerUtils.getNearbyPlayers(getEventLocation(), 15)) {
						WorldUtils.sendChestAction(player, getEventLocation(), 0);
					}
				}
			}

			// A single box is revealed on exactly the reveal step. Multiple boxes wait until the
			// reveal step has passed and startReveal is raised; resetting the flag stops
			// revealMultiple from being started again on every run.
			if(openEventData.boxesToOpen == 1 && eventStep == openEventData.revealEventStep) revealSingle();
			if(openEventData.boxesToOpen > 1 && eventStep >= openEventData.revealEventStep) {
				if(startReveal) { revealMultiple(); startReveal = false; }
			}

			Location eyeLoc = BoxEntity.getFixedEyeLoc(bigBoxEntity);
			if(eventStep <= openEventData.chargeEventStep) {

				eyeLoc.getWorld().playSound(eyeLoc, Sound.BLOCK_NOTE_BLOCK_BELL, 1, 2);
				for(String particleString : openEventData.box.getAnimationSettings().spiralParticles) {
					WorldUtils.spawnParticle(eyeLoc, particleString);
				}
			}

			// For multiple boxes, the big box disappears with the explosion and leaves the small
			// boxes spawned at the charge step.
			if(eventStep == openEventData.chargeEventStep+40+10) {

				eyeLoc.getWorld().playSound(eyeLoc, Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
				eyeLoc.getWorld().playSound(eyeLoc, Sound.BLOCK_ENDER_CHEST_OPEN, 1, 0);
				for(String particleString : openEventData.box.getAnimationSettings().explosionParticles) {
					WorldUtils.spawnParticle(eyeLoc, particleString);
				}

				if(openEventData.boxesToOpen > 1) {
					bigBoxEntity.remove();
				}
			}

			// Idle particles begin after the explosion for a single box, and for multiple boxes
			// whenever the animation reports idle particles; dead stands are always skipped, and
			// the big box is skipped in multi mode.
			if((openEventData.boxesToOpen == 1 ? eventStep > openEventData.chargeEventStep+40+10 :
					(themeExecutor.getAnimation() != null && themeExecutor.getAnimation().isIdleParticles()))) {
				for (ArmorStand entity : boxes.keySet()) {

					if((openEventData.boxesToOpen > 1 && entity == bigBoxEntity) || entity.isDead()) {
						continue;
					}

					eyeLoc = BoxEntity.getFixedEyeLoc(entity);
					for(String particleString : openEventData.box.getAnimationSettings().idleParticles) {
						WorldUtils.spawnParticle(eyeLoc, particleString);
					}
				}
			}

		}}.runTaskTimer(Main.getPlugin(), 0, openEventData.mainTaskPeriod);
	}

	private void revealSingle() {
		// Turning on tickRevealDelay makes the main loop count down any delay set through
		// setRevealDelay from now on.
		tickRevealDelay = true;

		Loot loot = boxes.get(bigBoxEntity);
		LootReveal lootReveal = new LootAcquired(loot).getLootReveal(player);
		final LootAcquired lootAcquired = new LootAcquired(loot, lootReveal);

		// Holograms are built from the bottom up, so the configured lines are reversed to put the
		// first line on top.
		final List<String> hologramList =  ConfigParser.getStringList(lootReveal == LootReveal.DISCOVERED ?
				LanguageValue.BOX_HOLOGRAM_DISCOVERED : LanguageValue.BOX_HOLOGRAM_DUPLICATED);
		createHologram(bigBoxEntity.getLocation().clone().add(0, 1, 0), loot, lootReveal,
				Lists.reverse(hologramList));

		BoxEntity.AFTER_REVEAL.updateBox(bigBoxEntity, openEventData.box, loot);
		LootHandler.lootMessages(player, openEventData.box, Collections.singletonList(lootAcquired));
		LootHandler.claimLoot(player, this, openEventData.box, lootAcquired, bigBoxEntity);

		// Setting eventFinished starts the finishStep count, so the stands stay up for
		// finishEventStep more main-loop runs.
		eventFinished = true;
	}

	private void revealMultiple() {
		tickRevealDelay = true;
		new BukkitRunnable() {

			int boxEntityIndex = 0;

			List<LootAcquired> lootsAcquired = new ArrayList<>();
			// Built once when the task is created: every box stand except the big one, in the
			// map's iteration order, which sets the reveal order. The index below assumes there
			// are at least boxesToOpen such stands.
			List<ArmorStand> smallBoxEntities = boxes.keySet().stream().filter(stand -> stand != bigBoxEntity).toList();

			public void run() {
				// removeLeftovers marks the event cancelled, which stops this task if the main
				// loop ends first.
				if(OpenEvent.this.isEventCancelled()) {
					cancel(); return;
				}

				// The main loop decrements revealDelay, so this task idles each period until a
				// pause set through setRevealDelay runs out.
				if(revealDelay > 0) {
					return;
				}

				ArmorStand boxEntity = smallBoxEntities.get(boxEntityIndex);
				Loot loot = boxes.get(boxEntity);
				LootReveal lootReveal = new LootAcquired(loot).getLootReveal(player);
				final LootAcquired lootAcquired = new LootAcquired(loot, lootReveal);

				final List<String> hologramList = ConfigParser.getStringList(lootReveal == LootReveal.DISCOVERED ?
						LanguageValue.BOX_HOLOGRAM_DISCOVERED : LanguageValue.BOX_HOLOGRAM_DUPLICATED);
				Location location = boxEntity.getLocation().clone().add(0, 1, 0);
				createHologram(location, loot, lootReveal, Lists.reverse(hologramList));

				BoxEntity.AFTER_REVEAL.updateBox(boxEntity, openEventData.box, loot);
				LootHandler.claimLoot(player, OpenEvent.this, openEventData.box, lootAcquired, boxEntity);
				lootsAcquired.add(lootAcquired);

				// For multiple boxes, messages go out once for all of them after the last reveal;
				// the single path sends them at its reveal.
				if(++boxEntityIndex == openEventData.boxesToOpen) {
					LootHandler.lootMessages(player, openEventData.box, lootsAcquired);
					eventFinished = true; cancel();
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, openEventData.revealTaskPeriod);
	}

	private void createHologram(Location location, Loot loot, LootReveal lootReveal,
								List<String> hologramList) {

		double offset = 0;
		// The dust amount is computed once and substituted into every line after placeholder
		// translation.
		long dustToGive = LootHandler.calculateDustToGive(player, loot, lootReveal);

		for(String lootString : hologramList) {

			// Lines stack 0.25 apart: for three lines, they sit 0, 0.25 and 0.5 above the given
			// location.
			final Location newLocation = location.clone().add(0, offset, 0);
			final ArmorStand armorStand = (ArmorStand) newLocation.getWorld().spawn(newLocation, ArmorStand.class);

			offset += 0.25;

			armorStand.setSmall(true);
			this.holograms.add(armorStand);

			BoxEntity.updateEntity(armorStand, GeneralPlaceholders.translate(this.player, this.openEventData.box, loot, lootString)
					.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive)));
		}
	}

	public boolean shouldContinue() {
		return (this.eventFinished && this.finishStep == this.openEventData.finishEventStep) || !this.player.isOnline();
	}

	public void removeLeftovers() {

		// Marking the event cancelled first lets the revealMultiple task stop on its next run.
		cancelEvent();
		for(ArmorStand armorStand : this.boxes.keySet()) armorStand.remove();
		for(ArmorStand armorStand : this.holograms) armorStand.remove();

		PlayerDataManager.getData(player).setVaultAction(null);
		if(this.openEventData.vault != null) {
			this.openEventData.vault.setVaultAction(null);
		}

		this.themeExecutor.stopTheme();
		if(this.songPlayer != null) {
			this.songPlayer.stopSong();
		}

		// The big box is only spawned once the start step is reached
		if(this.bigBoxEntity != null) {
			this.bigBoxEntity.remove();
		}
	}

	public Location getEventLocation() {
		Location location;

		if(this.openEventData.vault == null || this.openEventData.vault.getVaultLoc() == null) {
			// Without a vault location, the scene follows the player's current position, offset
			// half a block on x and z; with one, it is centred on the vault block and raised 0.75.
			// The yaw turns it opposite to the player's facing.
			location = this.player.getLocation().add(0.5, 0, 0.5);
		} else {
			location = this.openEventData.vault.getVaultLoc().add(0.5, 0.75, 0.5);
		}

		location.setYaw(this.player.getLocation().getYaw()-180);
		return location;
	}

	public Player getPlayer() {
		return this.player;
	}

	public OpenEventData getOpenData() {
		return this.openEventData;
	}

	public ArmorStand getBigBoxEntity() {
		return this.bigBoxEntity;
	}

	public Map<ArmorStand, Loot> getBoxes() {
		return this.boxes;
	}

	public List<Loot> getLoots() {
		return this.loots;
	}

	/**
	 * Read by both tasks; it takes effect only after a reveal has turned on tickRevealDelay.
	 */
	public void setRevealDelay(int revealDelay) {
		this.revealDelay = revealDelay;
	}

	public void setStartReveal(boolean startReveal) {
		this.startReveal = startReveal;
	}

	public boolean isEventCancelled() {
		return this.eventCancelled;
	}

	public void cancelEvent() {
		this.eventCancelled = true;
	}
}
