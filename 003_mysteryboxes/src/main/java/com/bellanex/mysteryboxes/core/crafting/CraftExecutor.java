/*
 * Plays a timed crafting animation for one player's chosen box and then grants the box. craftBox
 * flags the vault and the player's data as busy, spawns an anvil armor stand with a small
 * magma-block stand above it, and schedules run every tick. run advances craftStep: anvil effects
 * at steps 0, 5, 10 and 30, and at step 50 the upper stand shows the box while the player's boxes,
 * dust, statistic and timestamp are updated. On the tick after step 150, or on any tick the player
 * is offline, the stands are removed, both busy flags are cleared and the task cancels.
 */
package com.bellanex.mysteryboxes.core.crafting;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.opening.manager.OpenUtils;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Executes the crafting event.
 */

public class CraftExecutor extends BukkitRunnable {

    private Player player;
    private Box box;
    private Vault vault;

    /**
     * Both stands are spawned by craftBox, and run reads boxEntity on every tick, so the task must
     * be started through craftBox.
     */
    private ArmorStand anvilEntity;
    private ArmorStand boxEntity;

    /**
     * Counts run ticks from 0; each milestone is matched by exact value, so it fires once.
     */
    private int craftStep;
    private int musicStep;

    /**
     * Set at step 150 and checked at the start of the next tick, so cleanup happens one tick
     * later, on the 152nd run.
     */
    private boolean eventFinished;

    public CraftExecutor(Player player, Box box, Vault vault) {
        this.player = player;
        this.box = box;
        this.vault = vault;
    }

    /**
     * Executes the crafting event.
     */
    public void craftBox() {
        final PlayerData data = PlayerDataManager.getData(player);
        final Location eventLoc = getEventLocation();

        // Cleared again only in run's cleanup branch.
        if (vault != null) vault.setDuringCrafting(true);

        data.setBusyCrafting(true);

        // The same location serves both stands: the anvil faces yaw minus 90, then the yaw is
        // reset to minus 180 for the box stand, spawned 1.3 blocks higher so it sits above the
        // anvil.
        eventLoc.setYaw(player.getLocation().getYaw() - 90.0F);
        this.anvilEntity = (ArmorStand) eventLoc.getWorld().spawn(eventLoc, ArmorStand.class);
        this.anvilEntity.getEquipment().setHelmet(new ItemStack(Material.ANVIL));
        OpenUtils.updateEntity(anvilEntity);

        eventLoc.setYaw(player.getLocation().getYaw() - 180.0F);
        this.boxEntity = (ArmorStand) eventLoc.getWorld().spawn(eventLoc.clone().add(0, 1.3, 0), ArmorStand.class);
        this.boxEntity.getEquipment().setHelmet(new ItemStack(Material.MAGMA_BLOCK));
        this.boxEntity.setSmall(true);
        OpenUtils.updateEntity(boxEntity);

        // No delay and a period of one tick, so craftStep equals ticks elapsed.
        runTaskTimer(Main.getPlugin(), 0L, 1L);
    }

    /**
     * Runs each tick.
     */
    public void run() {

        // initiates needed resources

        final PlayerData data = PlayerDataManager.getData(player);

        // Recomputed each tick, 0.4 above the box stand's eyes, as the point for sounds and
        // particles.
        final Location eventLoc = boxEntity.getEyeLocation().add(0.0D, 0.4D, 0.0D);

        // This check precedes every effect, so a player who leaves before step 50 is given no box
        // and loses no dust.
        if (!player.isOnline() || isEventFinished()) {
            anvilEntity.remove();
            boxEntity.remove();
            data.setBusyCrafting(false);

            // marks the vault as no longer crafting
            if (vault != null) vault.setDuringCrafting(false);

            cancel();
            return;
        }

        musicStep++;

        if (musicStep == 0 && craftStep < 50) {
            // plays a bass note every few ticks until the box is crafted
            boxEntity.getWorld().playSound(boxEntity.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.25F, 0);
            musicStep = -5;
        }

        if (craftStep == 0 || craftStep == 5 || craftStep == 10 || craftStep == 30) {
            // Pitch is random in 1.0 to 2.0 so repeated hits sound different.
            boxEntity.getWorld().playSound(eventLoc, Sound.BLOCK_ANVIL_LAND, 0.5F, Main.getRandom().nextFloat() + 1.0F);
            boxEntity.getWorld().playSound(eventLoc, Sound.ENTITY_ITEM_BREAK, 0.5F, Main.getRandom().nextFloat() + 1.0F);
            boxEntity.getWorld().spawnParticle(Particle.LAVA, eventLoc, 5, 0, 0, 0, 1);
        }

        // Runs every tick from step 50 through step 150.
        if (craftStep >= 50) boxEntity.getWorld().spawnParticle(Particle.CRIT_MAGIC, eventLoc, 2, 0.25, 0.25, 0.25, 0);

        if (craftStep == 50) {

            // does some visual updates
            for (Location loc : LocationUtils.getCircle(boxEntity.getLocation(), 0.5, 50)) {
                // With a particle count of 0, Bukkit reads the offsets as a direction and the last
                // argument as speed, so each flame moves outward from the centre at 0.2 and each
                // smoke puff at 0.6.
                Vector vector = loc.toVector().subtract(boxEntity.getLocation().toVector()).normalize();
                boxEntity.getWorld().spawnParticle(Particle.FLAME, eventLoc, 0, vector.getX(), vector.getY(), vector.getZ(), 0.2);
            }

            for (Location loc : LocationUtils.getCircle(boxEntity.getLocation(), 0.5, 100)) {
                Vector vector = loc.toVector().subtract(boxEntity.getLocation().toVector()).normalize();
                boxEntity.getWorld().spawnParticle(Particle.SMOKE_LARGE, eventLoc, 0, vector.getX(), vector.getY(), vector.getZ(), 0.6);
            }

            OpenUtils.updateEntity(boxEntity, box.getBoxSettings().name);

            // A player head takes priority, then a custom head, then the plain material from the
            // box settings.
            if (!PluginUtils.isEmpty(box.getBoxSettings().playerHead)) {
                boxEntity.getEquipment().setHelmet(ItemUtils.getHead(box.getBoxSettings().playerHead));
            } else if (!PluginUtils.isEmpty(box.getBoxSettings().customHead)) {
                boxEntity.getEquipment().setHelmet(NBTEditor.getHead(box.getBoxSettings().customHead));
            } else {
                boxEntity.getEquipment().setHelmet(new ItemStack(box.getBoxSettings().type));
            }

            boxEntity.getWorld().playSound(eventLoc, Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 1.0F);
            boxEntity.getWorld().strikeLightningEffect(eventLoc);

            // updates all player stats
            data.setBoxes(box, data.getBoxes(box) + 1);
            // For example, 100 dust with a crafting cost of 30 leaves 70.
            data.setDust(data.getDust() - box.getCraftingSettings().dustCost);

            data.setStatistic(PlayerData.Statistic.BOXES_CRAFTED, data.getStatistic(PlayerData.Statistic.BOXES_CRAFTED) + 1L);

            data.setTimestamp(PlayerData.Timestamp.BOX_CRAFT, System.currentTimeMillis());

            // notifies the player about the crafted box
            for (String str : ConfigParser.getStringList(LanguageValue.BOX_CRAFTED)) {
                str = GeneralPlaceholders.translate(player, box, str);
                player.sendMessage(str);
            }
        }

        // About 100 ticks after the reveal at step 50.
        if (craftStep == 150) eventFinished = true;

        craftStep++;
    }

    /**
     * Returns the executor's vault instance.
     */
    public Vault getVault() {
        return vault;
    }

    public Location getEventLocation() {
        // With a vault location, the result is offset by 0.5 on x and z and lowered by 0.5;
        // otherwise it is 1.3 below the player, which the box stand's +1.3 offset cancels.
        Location result = (vault != null && vault.getVaultLoc() != null ? vault.getVaultLoc().add(0.5, -0.5, 0.5) : player.getLocation().subtract(0, 1.3, 0));
        result.setYaw(player.getLocation().getYaw() - 180.0F);
        return result;
    }

    private boolean isEventFinished() {
        return eventFinished;
    }
}
