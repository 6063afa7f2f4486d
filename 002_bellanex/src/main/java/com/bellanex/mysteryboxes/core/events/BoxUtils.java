/*
 * Holds shared sound and particle helpers for box events played around an armor stand. playCharge
 * sends out a burst of enchantment particles and plays a chime that rises in pitch. The other play
 * methods ask LootAcquired for the player's state with this loot and read that state's effects,
 * sounds or fireworks from the loot. They fire each one at the stand's eye location.
 */
package com.bellanex.mysteryboxes.core.events;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.data.effects.EffectData;
import com.bellanex.mysteryboxes.data.effects.EffectManager;
import com.bellanex.mysteryboxes.data.effects.EffectStatus;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.xer.data.FireworkData;
import com.bellanex.xer.data.SoundData;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BoxUtils {
    public static Location getFixedEyeLoc(final ArmorStand armorStand) {
        // This is the eye location lowered by 0.075 blocks.
        return armorStand.getEyeLocation().subtract(0, 0.075, 0);
    }

    public static void playCharge(final ArmorStand armorStand) {
        // The charge is centred one block above the stand's eyes.
        playCharge(armorStand.getEyeLocation().add(0, 1, 0));
    }
    public static void playCharge(final Location location) {
        for (int i = 0; i < 250; i++) {
            final Location newLoc = location.clone();
            // Each axis gets an offset in the range [-0.5, 0.5), which gives a random direction
            // away from the centre.
            newLoc.add(Plugin.getRandom().nextDouble() - 0.5,
                    Plugin.getRandom().nextDouble() - 0.5,
                    Plugin.getRandom().nextDouble() - 0.5);
            Vector direction = newLoc.toVector().subtract(location.toVector()).normalize();
            direction.multiply(1.5 + (Plugin.getRandom().nextDouble() * 5));
            // With a particle count of 0, Bukkit treats the three offsets as a direction and the
            // last argument as speed. Each of the 250 particles therefore moves along its own
            // direction, scaled between 1.5 and 6.5.
            location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, location, 0, direction.getX(), direction.getY(), direction.getZ(), 1);
        }
        // The chime starts at once and repeats every 3 ticks, raising the pitch by 0.05 from 0.75
        // each time. It cancels itself once the pitch reaches about 1.1.
        new BukkitRunnable() {
            float pitch = 0.75F;

            public void run() {
                location.getWorld().playSound(location, Sound.ENTITY_FIREWORK_ROCKET_TWINKLE_FAR, 1, pitch);
                pitch += 0.05F;
                if (pitch >= 1.1) cancel();
            }
        }.runTaskTimer(Main.getPlugin(), 0, 3);
    }
    public static void playEffects(final Player player, final OpenEvent event, final Loot loot, final ArmorStand armorStand) {
        for (String effect : loot.getEffectsSettings(new LootAcquired(loot).getState(player)).effects) {
            final EffectData effectData = EffectManager.getData(effect);
            // An effect plays only when its data exists and has VALID status, so unknown or
            // invalid names are skipped.
            if (effectData != null && effectData.getStatus() == EffectStatus.VALID) {
                effectData.playEffect(event, armorStand.getEyeLocation());
            }
        }
    }
    public static void playSounds(final Player player, final ArmorStand armorStand, final Loot loot) {
        for (SoundData s : loot.getSoundsSettings(new LootAcquired(loot).getState(player)).sounds) {
            armorStand.getWorld().playSound(armorStand.getEyeLocation(), s.getSound(), s.getVolume(), s.getPitch());
        }
    }
    public static void playFireworks(final Player player, final ArmorStand armorStand, final Loot loot) {
        for (FireworkData firework : loot.getFireworksSettings(new LootAcquired(loot).getState(player)).fireworks) {
            firework.spawnFirework(armorStand.getEyeLocation());
        }
    }
}
