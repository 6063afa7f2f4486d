/*
 * Stages a witch-themed opening. After the inherited terrain is generated, a fixed, invulnerable
 * witch appears at the event location, and a repeating task drives two cycles. In the first, a
 * marker potion is dropped from seven blocks above the witch; each time it is gone, the witch
 * switches between turning invisible at a random nearby spot and reappearing, and a new marker
 * follows. In the second, every 30 runs a burst of randomly colored potions is thrown from above
 * the event location, and stop removes the terrain, the witch, the marker and every thrown potion.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Witch;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PluginUtils;

public class WitchBrewingTheme extends VaultTheme {

    /**
     * Burst potions kept for removal in stop; entries are only ever added.
     */
    private List<Entity> toRemove;
    private Witch witch;
    /**
     * Current marker potion; null means the next run drops a new one.
     */
    private ThrownPotion teleportPotion;

    @Override
    public void start(OpenEvent openEvent) {
        this.openEvent = openEvent;
        this.toRemove = new ArrayList<>();
        generateTerrain();
    }

    @Override
    public void stop() {
        stopTerrain();

        // witch and teleportPotion are still null if stop runs before they are created.
        if (witch != null)
            witch.remove();

        if (teleportPotion != null)
            teleportPotion.remove();

        for (Entity entity : toRemove)
            entity.remove();
    }

    @Override
    public void onTerrainStop() {
        // Without terrain blocks the witch is never spawned and the brewing task never starts.
        if (terrainBlocks.isEmpty())
            return;
        spawnWitch();
    }

    private void spawnWitch() {
        Location loc = openEvent.getEventLocation();
        witch = loc.getWorld().spawn(loc, Witch.class);
        // With AI off the witch stays in place, so only the task's teleports move it;
        // invulnerability keeps it alive during the event.
        witch.setAI(false);
        witch.setInvulnerable(true);
        witch.getWorld().playSound(witch.getLocation(), Sound.ENTITY_WITCH_AMBIENT, 1, 1);
        startBrewing();
    }

    private void startBrewing() {
        new BukkitRunnable() {
            // Runs left until the next burst; at one run every 2 ticks, 30 runs is 60 ticks.
            int step = 30;
            // Whether the witch is currently invisible; this also picks the color of the next
            // marker potion.
            boolean invisible = false;
            // Captured once when the task is created and used for the particles and the teleport
            // targets.
            Location eventLocation = openEvent.getEventLocation();

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                step--;

                if (step == 0) {
                    step = 30;
                    spawnPotions();
                }

                // Passing !invisible makes the marker white before the witch vanishes and purple
                // before it reappears.
                if (teleportPotion == null)
                    teleportPotion = spawnPotion(!invisible);

                // The marker counts as finished once isDead reports it removed from the world.
                if (teleportPotion.isDead()) {
                    if (!invisible) {
                        invisible = true;
                        witch.setInvisible(true);
                        witch.getWorld().playSound(witch.getLocation(), Sound.ENTITY_WITCH_DRINK, 1, 1);
                        // The target is the event location moved by getRandomInt(-5, 5) on x and
                        // z. It is then passed to setSolidBlock with BlockFace.DOWN and given a
                        // random yaw.
                        Location teleport = eventLocation.clone().add(PluginUtils.getRandomInt(-5, 5), 0, PluginUtils.getRandomInt(-5, 5));
                        teleport = LocationUtils.setSolidBlock(teleport, BlockFace.DOWN);
                        teleport.setYaw(PluginUtils.getRandomInt(-180, 180));
                        witch.teleport(teleport);
                    } else {
                        // Reappearing does not move the witch; it becomes visible where it was
                        // last teleported.
                        invisible = false;
                        witch.setInvisible(false);
                        witch.getWorld().playSound(witch.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                    }

                    // Clearing the marker makes the next run drop a new one, so the cycle repeats
                    // for the whole event.
                    teleportPotion = null;
                }

                eventLocation.getWorld().spawnParticle(Particle.SPELL_WITCH, eventLocation, 10, 0.2, 0, 0.2, 1);
            }
        }.runTaskTimer(Main.getPlugin(), 0, 2);
    }

    private void spawnPotions() {
        Location eventLocation = openEvent.getEventLocation();
        // Raises the Y of the location returned by getEventLocation by one; the burst task spawns
        // from that point.
        eventLocation.add(0, 1, 0);
        witch.getWorld().playSound(witch.getLocation(), Sound.ENTITY_WITCH_CELEBRATE, 1, Plugin.getRandom().nextFloat() + 0.75f);
        new BukkitRunnable() {
            int step = 0;

            @Override
            public void run() {
                step++;

                // Because the counter goes up before the check, runs 1 to 9 throw a potion, giving
                // nine potions per burst, one every 2 ticks.
                if (openEvent.isEventCancelled() || step == 10) {
                    cancel();
                    return;
                }

                ThrownPotion potion = eventLocation.getWorld().spawn(eventLocation.clone().subtract(0, 0.5, 0), ThrownPotion.class);
                // Horizontal speed is random in -0.25 to 0.25 on x and z, with a fixed 0.25 upward
                // push, so potions scatter around the center.
                potion.setVelocity(new Vector((Plugin.getRandom().nextDouble() - 0.5) / 2, 0.25, (Plugin.getRandom().nextDouble() - 0.5) / 2));
                potion.getWorld().playSound(potion.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1, 2);

                PotionMeta meta = potion.getPotionMeta();
                // Random RGB color, each channel 0 to 255.
                meta.setColor(Color.fromRGB(Plugin.getRandom().nextInt(256), Plugin.getRandom().nextInt(256), Plugin.getRandom().nextInt(256)));
                potion.setPotionMeta(meta);

                toRemove.add(potion);
            }
        }.runTaskTimer(Main.getPlugin(), 0, 2);
    }

    private ThrownPotion spawnPotion(boolean invisible) {
        // The marker starts seven blocks above the witch's current location.
        ThrownPotion potion = witch.getWorld().spawn(witch.getLocation().add(0, 7, 0), ThrownPotion.class);
        PotionMeta meta = potion.getPotionMeta();

        meta.setColor(invisible ? Color.fromRGB(255, 255, 255) : Color.fromRGB(150, 80, 255));
        potion.setPotionMeta(meta);

        return potion;
    }
}
