/*
 * Runs the animated crafting of one box. craftBox spawns an anvil stand with a small stand above
 * it and starts a task that runs every tick. Each tick plays hammer sounds and particles, the box
 * look is revealed at step 50, and the run ends after step 150. At the reveal the player gets the
 * box and pays its dust cost, and the statistic, timestamp and crafted message are updated. The
 * player data, and the vault if one is given, stay marked CRAFTING until the task stops. The task
 * stops when it finishes, when cancelEvent is called, or when the player goes offline.
 */
package com.bellanex.mysteryboxes.core.events.crafting;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.BoxEntity;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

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
    private Box box;
    private Vault vault;
    /**
     * This counts the animation steps, one per tick while the run is active.
     */
    private int eventStep;
    /**
     * It starts at -1 so the first tick raises it to 0 and plays the bass note at once. After each
     * note it is set to -5, so notes repeat every five ticks until step 50.
     */
    private int soundStep = -1;
    private boolean eventCancelled;
    private boolean eventFinished;
    private ArmorStand anvilEntity;
    private ArmorStand boxEntity;

    public CraftEvent(final Player player, final Box box, final Vault vault) {
        this.player = player;
        this.box = box;
        this.vault = vault;
    }

    public void craftBox() {
        final PlayerData playerData = PlayerDataManager.getData(player);
        final Location eventLocation = getEventLocation();

        playerData.setVaultAction(VaultAction.CRAFTING);
        if (vault != null) vault.setVaultAction(VaultAction.CRAFTING);

        // The anvil is turned 90 degrees from the player's facing. The box stand is then turned
        // 180 degrees and spawned 1.3 blocks higher.
        eventLocation.setYaw(player.getLocation().getYaw() - 90);
        anvilEntity = eventLocation.getWorld().spawn(eventLocation, ArmorStand.class);
        anvilEntity.getEquipment().setHelmet(new ItemStack(Material.ANVIL));
        BoxEntity.updateEntity(anvilEntity);
        eventLocation.setYaw(player.getLocation().getYaw() - 180);
        boxEntity = eventLocation.getWorld().spawn(eventLocation.clone().add(0, 1.3, 0), ArmorStand.class);
        boxEntity.getEquipment().setHelmet(new ItemStack(Material.MAGMA_BLOCK));
        boxEntity.setSmall(true);
        BoxEntity.updateEntity(boxEntity);

        this.runTaskTimer(Main.getPlugin(), 0, 1);
    }
    public void run() {
        final PlayerData playerData = PlayerDataManager.getData(player);
        final Location particleLocation = boxEntity.getEyeLocation().add(0, 0.4, 0);

        // If the player is offline, the run has finished or it was cancelled, the tick skips to
        // the cleanup below.
        if (player.isOnline() && !eventFinished && !eventCancelled) {
            soundStep++;
            if (soundStep == 0 && eventStep < 50) {
                boxEntity.getWorld().playSound(boxEntity.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.25F, 0.0F);
                soundStep = -5;
            }
            // Hammer strikes land at steps 0, 5, 10 and 30, each with a random pitch between 1 and
            // 2.
            if (eventStep == 0 || eventStep == 5 || eventStep == 10 || eventStep == 30) {
                boxEntity.getWorld().playSound(particleLocation, Sound.BLOCK_ANVIL_LAND, 0.5F, Plugin.getRandom().nextFloat() + 1.0F);
                boxEntity.getWorld().playSound(particleLocation, Sound.ENTITY_ITEM_BREAK, 0.5F, Plugin.getRandom().nextFloat() + 1.0F);
                boxEntity.getWorld().spawnParticle(Particle.LAVA, particleLocation, 5, 0, 0, 0, 1);
            }
            if (eventStep >= 50) {
                boxEntity.getWorld().spawnParticle(Particle.CRIT_MAGIC, particleLocation, 2,
                        0.25, 0.25, 0.25, 0);
            }
            // Step 50 is the reveal. It plays two rings of particles pushed outward from the
            // stand, swaps the magma block for the box's look and name, and applies the reward.
            if (eventStep == 50) {
                for (Location loc : LocationUtils.getCircle(boxEntity.getLocation(), 0.5, 50)) {
                    final Vector direction = loc.toVector().subtract(boxEntity.getLocation().toVector()).normalize();
                    boxEntity.getWorld().spawnParticle(Particle.FLAME, particleLocation, 0,
                            direction.getX(), direction.getY(), direction.getZ(), 0.2);
                }
                for (Location loc : LocationUtils.getCircle(boxEntity.getLocation(), 0.5, 100)) {
                    final Vector direction = loc.toVector().subtract(boxEntity.getLocation().toVector()).normalize();
                    boxEntity.getWorld().spawnParticle(Particle.SMOKE_LARGE, particleLocation, 0,
                            direction.getX(), direction.getY(), direction.getZ(), 0.6);
                }

                final String headData = box.getBoxSettings().head;
                // Placeholders in the head string are resolved for this player before it is
                // parsed.
                final String finalHead = GeneralPlaceholders.translate(player, headData);
                ItemStack item = new ItemStack(box.getBoxSettings().type);
                if (!PluginUtils.isEmpty(finalHead)) item = PlayerUtils.parseHead(finalHead);
                BoxEntity.updateEntity(boxEntity, box.getBoxSettings().name);
                boxEntity.getEquipment().setHelmet(item);
                boxEntity.getWorld().playSound(particleLocation, Sound.UI_TOAST_CHALLENGE_COMPLETE, 1, 1);
                boxEntity.getWorld().strikeLightningEffect(particleLocation);

                // The reward is only given here, so a run cancelled before step 50 leaves the box
                // count and dust unchanged.
                playerData.setBoxes(box.getId(), playerData.getBoxes(box.getId()) + 1);
                playerData.setDust(playerData.getDust() - box.getCraftingSettings().dustCost);

                playerData.getStatistics().set(StatisticType.BOXES_CRAFTED,
                        playerData.getStatistics().get(StatisticType.BOXES_CRAFTED) + 1L);
                playerData.getTimestamps().set(TimestampType.BOX_CRAFT, System.currentTimeMillis());

                for (String craftedMessage : ConfigParser.getStringList(LanguageValue.BOX_CRAFTED)) {
                    craftedMessage = GeneralPlaceholders.translate(player, box, craftedMessage);
                    player.sendMessage(craftedMessage);
                }
            }
            // Step 150 only sets the flag. The counter then becomes 151, and the next tick takes
            // the cleanup branch, about 100 ticks after the reveal.
            if (eventStep == 150) {
                eventFinished = true;
            }
            eventStep++;
            return;
        }

        // Cleanup removes both stands and clears the vault actions before it stops the timer.
        anvilEntity.remove();
        boxEntity.remove();

        playerData.setVaultAction(null);
        if (vault != null) vault.setVaultAction(null);

        cancel();
    }



    public Location getEventLocation() {
        // With a vault, the point is moved to the middle of its block and half a block down.
        // Without one, it is 1.3 blocks below the player.
        Location eventLocation = vault != null && vault.getLocation() != null ? vault.getLocation().add(0.5, -0.5, 0.5) : player.getLocation().subtract(0, 1.3, 0);
        eventLocation.setYaw(player.getLocation().getYaw() - 180);
        return eventLocation;
    }

    public boolean isEventCancelled() {
        return eventCancelled;
    }

    public void cancelEvent() {
        // This only sets a flag. The running task sees it on its next tick and cleans up.
        this.eventCancelled = true;
    }
}
