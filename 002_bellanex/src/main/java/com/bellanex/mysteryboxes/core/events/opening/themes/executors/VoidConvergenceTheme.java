/*
 * Builds a void-styled opening effect from floating blocks. Once the inherited terrain exists,
 * three pillars of invisible armor stands wearing a theme material rise step by step on a circle
 * four blocks below the event location. After that, all the stands orbit that circle together. The
 * pillar tasks report that they are done through pillarsSpawned, and the rotation task waits until
 * all three have finished; stop clears the terrain, removes every stand and removes levitation and
 * slow falling from the event's player.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;

public class VoidConvergenceTheme extends VaultTheme {

    /**
     * Maps each stand to its current index in circleLocs; the rotation task advances the index and
     * wraps it.
     */
    private Map<ArmorStand, Integer> floatingBlocks;
    private List<Location> circleLocs;
    /**
     * Count of pillar tasks that have ended, either after their last stand or on cancellation;
     * rotation moves stands only when it equals PILLARS.
     */
    private int pillarsSpawned;
    /**
     * The step check runs after the increment, so each pillar spawns PILLARS_AMOUNT - 1 = 10
     * stands.
     */
    private final int PILLARS = 3, PILLARS_AMOUNT = 11;
    private final double PILLAR_Y_INCREASE = 0.6;

    @Override
    public void start(OpenEvent openEvent) {
        this.openEvent = openEvent;
        this.floatingBlocks = new HashMap<>();
        generateTerrain();
    }

    @Override
    public void stop() {
        stopTerrain();

        for (ArmorStand armorStand : floatingBlocks.keySet())
            armorStand.remove();

        // Skipped when the event has no player.
        Player player = openEvent.getPlayer();
        if (player != null) {
            player.removePotionEffect(PotionEffectType.LEVITATION);
            player.removePotionEffect(PotionEffectType.SLOW_FALLING);
        }
    }

    @Override
    public void onTerrainStop() {
        // If terrain generation left no blocks, no stands are spawned and rotation never starts.
        if (terrainBlocks.isEmpty())
            return;
        spawnFloatingBlocks();
    }

    private void spawnFloatingBlocks() {
        Location loc = openEvent.getEventLocation();
        ThemeData theme = ThemeManager.getData(Theme.VOID_CONVERGENCE);
        ThemeData.ThemeBuilder builder = theme.getThemeBuilder();
        // The helmet material is the first entry of the builder's last animation frame.
        Material mat = builder.animation.get(builder.animation.size() - 1)[0];

        int frameCount = builder.animation.size();

        // The radius grows with the frame count (frameCount + 1), and 80 points are requested
        // around a center 4 blocks down.
        this.circleLocs = LocationUtils.getCircle(loc.clone().subtract(0, 4, 0), frameCount + 1, 80);
        // Spreads the pillar starts evenly: with 80 points the spacing is 80 / 3 = 26, so pillars
        // begin at indexes 0, 26 and 52.
        int pillarSpacing = circleLocs.size() / PILLARS;
        for (int i = 0; i < PILLARS; i++) {
            spawnPillar(circleLocs, i * pillarSpacing, mat);
        }

        startRotating();
    }

    private void spawnPillar(List<Location> circleLocs, int startIndex, Material mat) {
        new BukkitRunnable() {
            int step = 0, index = startIndex;
            double yInc = 0;

            @Override
            public void run() {
                // Because the counter goes up before the check, runs 1 to 10 spawn stands and run
                // 11 ends the task.
                step++;

                if (openEvent.isEventCancelled() || step == PILLARS_AMOUNT) {
                    pillarsSpawned++;
                    cancel();
                    return;
                }

                // The list element itself is raised, not a copy. With 26 points between pillar
                // starts and 10 stands per pillar, each point is raised once, so stand k sits 0.6
                // * k above its circle point and the pillar forms a rising spiral.
                Location loc = circleLocs.get(index);
                yInc += PILLAR_Y_INCREASE;
                loc.setY(loc.getY() + yInc);
                ArmorStand stand = loc.getWorld().spawn(loc, ArmorStand.class);
                stand.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
                stand.setInvisible(true);
                stand.setGravity(false);
                stand.getEquipment().setHelmet(new ItemStack(mat));
                stand.setVelocity(new Vector(0, 0.25 + Plugin.getRandom().nextDouble(), 0));

                if (Plugin.getRandom().nextBoolean())
                    WorldUtils.playStepSound(stand.getEyeLocation(), mat, 1);

                // Each stand records the point it was placed on, so rotation continues from there.
                floatingBlocks.put(stand, index);

                index++;

                if (index >= circleLocs.size())
                    index = 0;
            }
        }.runTaskTimer(Main.getPlugin(), 0, 1);
    }

    private void startRotating() {
        new BukkitRunnable() {

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }
                // Waits for all three pillar tasks, so stands are not moved while pillars are
                // still rising.
                if (pillarsSpawned != PILLARS)
                    return;
                for (ArmorStand armorStand : floatingBlocks.keySet()) {
                    int index = floatingBlocks.get(armorStand);

                    index++;

                    if (index >= circleLocs.size())
                        index = 0;

                    floatingBlocks.put(armorStand, index);
                    Location loc = circleLocs.get(index);
                    // Circle points are shared by all stands, so the point's Y is first set to the
                    // stand's own height. Each stand then moves only around the circle, one point
                    // per run.
                    loc.setY(armorStand.getY());
                    armorStand.teleport(loc);
                    armorStand.getWorld().spawnParticle(Particle.PORTAL, armorStand.getEyeLocation(), 0, 0, 0, 0, 1);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, 2);
    }
}
