/*
 * Turns a vault opening into a shooting game. start greets the player and generates terrain. When
 * the terrain stops, a task every 2 ticks tops the field up to five spinning head-wearing armor
 * stands around the event location. Each interact fires a ray, limited by a one-second cooldown
 * keyed by the theme name. Every cube the ray hits is removed and adds one Mystery Dust to the
 * player's statistics and to dustGained. stop removes the remaining cubes and shows the total.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.BoxUtils;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.mysteryboxes.playerdata.data.PlayerCooldown;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.messaging.TitleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import utils.PlayerUtils;
import utils.PluginUtils;

public class QuakeTheme extends VaultTheme {

	private List<Entity> toRemove;
	private List<ArmorStand> cubes;

	/**
	 * Running total of dust earned this round, added to in fireLaser and reported in stop's
	 * closing title.
	 */
	private int dustGained;

	@Override
	public void start(OpenEvent openEvent) {
		this.openEvent = openEvent;
		toRemove = new ArrayList<>();
		cubes = new ArrayList<>();

		TitleUtils.sendTitle(openEvent.getPlayer(), Sound.BLOCK_CHEST_OPEN, 1, 1, 0, 60, 0,
				ChatColor.GREEN + "" + ChatColor.BOLD + "GOOD LUCK", ChatColor.GRAY + "Shoot at the cubes!");

		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (ArmorStand cube : cubes)
			cube.remove();

		TitleUtils.sendTitle(openEvent.getPlayer(), Sound.BLOCK_CHEST_CLOSE, 1, 1, 0, 80, 0,
				ChatColor.RED + "" + ChatColor.BOLD + "ROUND OVER",
				this.dustGained > 0 ? ChatColor.GRAY + "Score: " + ChatColor.LIGHT_PURPLE + "+" + this.dustGained + " Mystery Dust" : ChatColor.GRAY + "Score: " + ChatColor.RED + "Zero :(");
	}

	@Override
	public void onTerrainStop() {
		startTask();
	}

	@Override
	public void interact(Player player, String[] customData) {
		PlayerCooldown cooldowns = PlayerDataManager.getData(player).getCooldowns();
		// Calls made while the cooldown is active are ignored. Otherwise a 1000 ms cooldown is set
		// before firing.
		if (cooldowns.isOn(theme.name()))
			return;
		cooldowns.set(theme.name(), TimeUnit.MILLISECONDS, 1000);
		fireLaser(player);
	}

	private void fireLaser(Player player) {
		Location location = player.getEyeLocation();
		location.getWorld().playSound(location, Sound.ENTITY_BLAZE_DEATH, 1, 2);
		location.getWorld().playSound(location, Sound.ENTITY_FIREWORK_ROCKET_LAUNCH, 1, 2);

		int shots = 0;
		// Steps the eye location 20 times along its unit-length direction, so the ray reaches
		// about 20 blocks, with a spark at each step.
		for (int i = 0 ; i < 20 ; i++) {
			location.add(location.getDirection());
			location.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, location, 1, 0, 0, 0, 0.0D);

			for (ArmorStand cube : cubes) {
				// Cubes removed earlier in this same shot are still in the list until the task
				// prunes them, so the isDead check stops them scoring twice.
				if (cube.isDead())
					continue;
				// Every live cube within one block of a step is hit, so one shot can score several
				// cubes. Two hits give +2 dust.
				if (cube.getEyeLocation().distance(location) <= 1) {
					cube.remove();
					WorldUtils.spawnFirework(BoxUtils.getFixedEyeLoc(cube), FireworkEffect.Type.BALL, false, false, 0, Color.PURPLE, Color.WHITE);
					shots++;
				}
			}
		}

		if (shots > 0) {
			TitleUtils.sendTitle(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1, 2, 0, 20, 0, "", ChatColor.LIGHT_PURPLE + "+" + shots + " Mystery Dust");
			PlayerData data = PlayerDataManager.getData(player);
			// Reads the player's current dust and writes it back increased by the number of hits.
			data.getStatistics().set(StatisticType.MYSTERY_DUST, data.getStatistics().get(StatisticType.MYSTERY_DUST) + shots);
			this.dustGained += shots;
		}
	}

	private void spawnCube() {
		// Cloned so the event location itself is not moved. The offsets come from getRandomInt
		// with bounds -3..3 horizontally and -1..4 vertically.
		Location loc = openEvent.getEventLocation().clone().add(PluginUtils.getRandomInt(-3, 3), PluginUtils.getRandomInt(-1, 4), PluginUtils.getRandomInt(-3, 3));
		ArmorStand armorStand = loc.getWorld().spawn(loc, ArmorStand.class);
		armorStand.getEquipment().setHelmet(PlayerUtils.parseHead("custom->85f4c6628af3c63e035269028173768bb0c232c5b8cd638ebe5b693d13a867b"));
		armorStand.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
		armorStand.setInvisible(true);
		armorStand.setGravity(false);
		armorStand.getWorld().playSound(armorStand.getEyeLocation(), Sound.ENTITY_CHICKEN_EGG, 1, 2);
		cubes.add(armorStand);
	}

	private void startTask() {
		// Repeats every 2 ticks with no delay until the event is cancelled.
		new BukkitRunnable() {

			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}

				// Removed cubes are dropped from the list first, so only live ones are counted.
				cubes.removeIf(ArmorStand::isDead);
				int cubeAmount = cubes.size();

				// At most one cube spawns per run, so an empty field refills one cube every 2
				// ticks until five are live.
				if (cubeAmount < 5)
					spawnCube();

				for (ArmorStand cube : cubes) {
					Location loc = cube.getLocation();
					// 15 degrees of yaw per run gives a full turn every 24 runs, which is 48
					// ticks.
					loc.setYaw(loc.getYaw() + 15);
					cube.teleport(loc);
					cube.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, BoxUtils.getFixedEyeLoc(cube), 1, 0, 0, 0, 1);
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
	}

}
