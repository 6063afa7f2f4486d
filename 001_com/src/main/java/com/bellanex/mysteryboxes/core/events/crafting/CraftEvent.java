/*
 * Plays a timed crafting animation for a player and credits the crafted box partway through it.
 * craftBox marks the player and the optional vault as busy crafting, spawns an anvil stand with a
 * small box stand above it, and schedules run every tick. run uses the eventStep counter to drive
 * the effects, grants the box and charges dust at step 50, and sets the finished flag at step 150.
 * On the following tick it removes both stands, clears the busy marks and cancels the task, and it
 * does the same as soon as the player goes offline.
 */
package com.bellanex.mysteryboxes.core.events.crafting;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.opening.utils.BoxEntity;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PlayerUtils;
import utils.PluginUtils;

public class CraftEvent extends BukkitRunnable {

	private Player player;
	private Vault vault;
	private Box box;

	private int eventStep;
	private int soundStep;
	private boolean eventCancelled;
	private boolean eventFinished;

	private ArmorStand anvilEntity;
	private ArmorStand boxEntity;

	public CraftEvent(Player player, Box box, Vault vault) {
		this.player = player;
		this.box = box;
		this.vault = vault;
	}

	public void craftBox() {

		final PlayerData playerData = PlayerDataManager.getData(player);
		final Location location = getEventLocation();

		// Within this class these CRAFTING marks are cleared only in the cleanup branch of run, so
		// craftBox relies on the scheduled task reaching that branch.
		playerData.setVaultAction(VaultAction.CRAFTING);
		if(vault != null) {
			vault.setVaultAction(VaultAction.CRAFTING);
		}

		// location is changed between spawns: the anvil is spawned turned 90 degrees from the
		// player's facing, then the yaw is reset so the box stand is turned 180 degrees;
		// reordering these lines swaps which stand gets which rotation.
		location.setYaw(player.getLocation().getYaw()-90);

		this.anvilEntity = (ArmorStand) location.getWorld().spawn(location, ArmorStand.class);
		this.anvilEntity.getEquipment().setHelmet(new ItemStack(Material.ANVIL));
		BoxEntity.updateEntity(this.anvilEntity);

		location.setYaw(player.getLocation().getYaw()-180);

		// The box stand sits 1.3 blocks above the anvil stand; clone keeps that offset out of
		// location itself.
		this.boxEntity = (ArmorStand) location.getWorld().spawn(location.clone().add(0, 1.3, 0), ArmorStand.class);
		this.boxEntity.getEquipment().setHelmet(new ItemStack(Material.MAGMA_BLOCK));
		this.boxEntity.setSmall(true);
		BoxEntity.updateEntity(this.boxEntity);

		// Delay 0 and period 1 start run on the next server tick and repeat it every tick, so step
		// 150 comes about 7.5 seconds later at 20 ticks per second.
		runTaskTimer(Main.getPlugin(), 0, 1);
	}

	@Override
	public void run() {

		final PlayerData playerData = PlayerDataManager.getData(player);
		final Location location = this.boxEntity.getEyeLocation().add(0, 0.4, 0);

		// This check comes before any effect, so an offline player or a finished event gets only
		// cleanup; because it is checked at the top, cleanup happens on the run after step 150
		// sets eventFinished.
		if(!player.isOnline() || this.eventFinished) {
			this.anvilEntity.remove();
			this.boxEntity.remove();

			playerData.setVaultAction(null);
			if(this.vault != null) {
				this.vault.setVaultAction(null);
			}

			cancel();
			return;
		}

		this.soundStep++;
		if(this.soundStep == 0 && this.eventStep < 50) {
			this.boxEntity.getWorld().playSound(this.boxEntity.getLocation(),
					Sound.BLOCK_NOTE_BLOCK_BASS, 0.25f, 0);
			this.soundStep = -5;
		}

		// Anvil-hit and break sounds with a random pitch between 1 and 2, plus a lava burst, on
		// four ticks before the reveal.
		if(this.eventStep == 0 || this.eventStep == 5 || this.eventStep == 10 || this.eventStep == 30) {
			this.boxEntity.getWorld().playSound(location,
					Sound.BLOCK_ANVIL_LAND, 0.5f, Main.getRandom().nextFloat() + 1);
			this.boxEntity.getWorld().playSound(location,
					Sound.ENTITY_ITEM_BREAK, 0.5f, Main.getRandom().nextFloat() + 1);
			this.boxEntity.getWorld().spawnParticle(Particle.LAVA, location, 5, 0, 0, 0, 1);
		}

		if(this.eventStep >= 50) {
			this.boxEntity.getWorld().spawnParticle(Particle.CRIT_MAGIC, location, 2, 0.25, 0.25, 0.25, 0);
		}

		if(this.eventStep == 50) {
			// With a count of 0, Bukkit treats the offsets as a direction and the last argument as
			// speed, so each ring point (50 for flame, 100 for smoke) sends one particle outward
			// from the box centre.
			for(Location loc : LocationUtils.getCircle(this.boxEntity.getLocation(), 0.5, 50)) {
				Vector vector = loc.toVector().subtract(this.boxEntity.getLocation().toVector()).normalize();
				this.boxEntity.getWorld().spawnParticle(Particle.FLAME, location, 0, vector.getX(), vector.getY(), vector.getZ(), 0.2);
			}
			for(Location loc : LocationUtils.getCircle(this.boxEntity.getLocation(), 0.5, 100)) {
				Vector vector = loc.toVector().subtract(this.boxEntity.getLocation().toVector()).normalize();
				this.boxEntity.getWorld().spawnParticle(Particle.SMOKE_LARGE, location, 0, vector.getX(), vector.getY(), vector.getZ(), 0.6);
			}

			final String head = this.box.getBoxSettings().head;
			final String headText = GeneralPlaceholders.translate(this.player, head);
			ItemStack stack = new ItemStack(this.box.getBoxSettings().type);

			// The box's item type is the fallback; a configured head whose translated text is not
			// empty replaces it.
			if(!PluginUtils.isEmpty(headText)) {
				stack = PlayerUtils.parseHead(headText);
			}

			BoxEntity.updateEntity(this.boxEntity, this.box.getBoxSettings().name);
			this.boxEntity.getEquipment().setHelmet(stack);
			this.boxEntity.getWorld().playSound(location, Sound.UI_TOAST_CHALLENGE_COMPLETE, 1, 1);
			this.boxEntity.getWorld().strikeLightningEffect(location);

			// The box is credited and dust is charged only when step 50 is reached; if the player
			// leaves earlier, the cleanup branch runs instead and neither value changes.
			playerData.setBoxes(this.box, playerData.getBoxes(this.box)+1);
			playerData.setDust(playerData.getDust()-this.box.getCraftingSettings().dustCost);

			playerData.setStatistic(Statistic.BOXES_CRAFTED, playerData.getStatistic(Statistic.BOXES_CRAFTED)+1);
			playerData.setTimestamp(Timestamp.BOX_CRAFT, System.currentTimeMillis());

			for(String opened : ConfigParser.getStringList(LanguageValue.BOX_CRAFTED)) {
				opened = GeneralPlaceholders.translate(player, this.box, opened);
				player.sendMessage(opened);
			}
		}

		// Setting the flag here keeps the crafted box on display for about 100 ticks after the
		// reveal at step 50.
		if(this.eventStep == 150) {
			this.eventFinished = true;
		}

		++this.eventStep;
	}

	public Location getEventLocation() {
		Location location;

		// Without a vault, or with a vault that has no location, the stands go 1.3 blocks below
		// the player's position; otherwise they go to the centre of the vault block, half a block
		// lower.
		if(this.vault == null || this.vault.getVaultLoc() == null) {
			location = this.player.getLocation().subtract(0, 1.3, 0);
		} else {
			location = this.vault.getVaultLoc().add(0.5, -0.5, 0.5);
		}

		// craftBox overrides this yaw before each spawn.
		location.setYaw(player.getLocation().getYaw()-180);
		return location;
	}

	public boolean isEventCancelled() {
		return this.eventCancelled;
	}

	public void cancelEvent() {
		this.eventCancelled = true;
	}
}
