/*
 * Plays the sounds, particles and reveal effects that happen around an opening box's armor stand.
 * playCharge and spawnCharge give a rising chime and an inward particle burst. playEffects hands
 * the confetti and firework-show effects a reveal type decided once. playSounds and spawnFireworks
 * each repeat their own duplicate check and read the loot's lists directly. Timed parts run as
 * repeating tasks on the plugin's scheduler.
 */
package com.bellanex.mysteryboxes.core.opening.effects;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.opening.effects.confetti.ConfettiEffect;
import com.bellanex.mysteryboxes.core.opening.effects.fireworkshow.FireworkShowEffect;
import com.bellanex.mysteryboxes.core.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.objects.FireworkObject;
import com.bellanex.mysteryboxes.objects.SoundObject;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class OpenEffects {
    public static void playEffects(Player player, OpenExecutor executor, ArmorStand boxEntity, Loot loot) {
        // The reveal type comes from LootAcquired and is shared by both effects. Each effect then
        // reads its discovered or duplicated settings and its own enabled flag.
        Loot.LootRevealType lootRevealType = new LootAcquired(loot).isDuplicated(player) ? Loot.LootRevealType.DUPLICATED : Loot.LootRevealType.DISCOVERED;

        if (loot.getEffectSettings().confettiData.isEnabled(lootRevealType)) {
            ConfettiEffect.playEffect(executor, boxEntity, loot, lootRevealType);
        }
        if (loot.getEffectSettings().fireworkShowData.isEnabled(lootRevealType)) {
            FireworkShowEffect.playEffect(executor, boxEntity, loot, lootRevealType);
        }
    }

    public static void playCharge(ArmorStand boxEntity) {
        Location location = boxEntity.getEyeLocation();

        playCharge(location);
    }

    /**
     * Runs immediately and then every 3 ticks. It plays at pitch 0.75 and raises it by 0.05 each
     * run, stopping once the raised pitch reaches 1.1.
     */
    public static void playCharge(Location location) {
        new BukkitRunnable() {
            private float pitch = 0.75f;

            @Override
            public void run() {
                location.getWorld().playSound(location, Sound.ENTITY_FIREWORK_ROCKET_TWINKLE_FAR, 1, pitch);
                pitch += 0.05f;
                if (pitch >= 1.1) {
                    cancel();
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 3L);
    }

    public static void spawnCharge(ArmorStand boxEntity) {
        // Centres the burst one block above the eye location.
        Location location = boxEntity.getEyeLocation().add(0, 1, 0);

        spawnCharge(location);
    }

    public static void spawnCharge(Location location) {
        // Each of 250 particles gets a random point within ±0.5 on each axis. The unit direction
        // to that point is scaled to 1.5–6.5. With count 0 these values act as a direction with
        // speed 1, and every particle starts at the centre.
        for (int i = 0; i < 250; i++) {
            Location particleLocation = location.clone();
            particleLocation.add(Main.getRandom().nextDouble() - 0.5, Main.getRandom().nextDouble() - 0.5, Main.getRandom().nextDouble() - 0.5);
            Vector velocity = particleLocation.toVector().subtract(location.toVector()).normalize().multiply(1.5 + (Main.getRandom().nextDouble() * 5));
            location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, location, 0,
                    velocity.getX(), velocity.getY(), velocity.getZ(), 1);
        }
    }

    public static void playSounds(Player player, ArmorStand boxEntity, Loot loot) {
        // The loot counts as a duplicate only if the player has discovered it and the loot's
        // duplicate check is on. Otherwise it is treated as a discovery.
        boolean duplicated = PlayerDataManager.getData(player).isLootDiscovered(loot);
        if (!loot.getDuplicateSettings().checkForDuplicate) {
            duplicated = false;
        }

        if (duplicated) {
            // If the sound group matching the reveal is disabled, nothing plays. Otherwise every
            // listed sound plays at once at the eye.
            if (!loot.getSoundSettings().duplicateEnabled) return;
        } else {
            if (!loot.getSoundSettings().discoverEnabled) return;
        }

        List<SoundObject> sounds;
        if (duplicated) {
            sounds = loot.getSoundSettings().duplicateSounds;
        } else {
            sounds = loot.getSoundSettings().discoverSounds;
        }

        for (SoundObject sound : sounds) {
            boxEntity.getWorld().playSound(boxEntity.getEyeLocation(), sound.getSound(), sound.getVolume(), sound.getPitch());
        }
    }

    public static void spawnFireworks(Player player, ArmorStand boxEntity, Loot loot) {
        boolean duplicated = PlayerDataManager.getData(player).isLootDiscovered(loot);
        if (!loot.getDuplicateSettings().checkForDuplicate) {
            duplicated = false;
        }

        List<FireworkObject> fireworks;
        // No enabled flag is checked here. Every firework in the matching list spawns at the eye
        // location.
        if (duplicated) {
            fireworks = loot.getFireworkSettings().duplicateFireworks;
        } else {
            fireworks = loot.getFireworkSettings().discoverFireworks;
        }

        for (FireworkObject fireworkObject : fireworks) {
            WorldUtils.spawnFirework(boxEntity.getEyeLocation(),
                    fireworkObject.getType(), fireworkObject.isFlicker(), fireworkObject.isTrail(), fireworkObject.getPower(),
                    fireworkObject.getColors(), fireworkObject.getFadeColors());
        }
    }
}
