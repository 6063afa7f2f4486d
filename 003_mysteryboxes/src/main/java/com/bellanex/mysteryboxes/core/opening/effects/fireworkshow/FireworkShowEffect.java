/*
 * Plays a firework show over a box when loot is revealed, using the loot's show settings for the
 * given reveal type. It first stretches the open executor's reveal delay to cover the show. It
 * then schedules a repeating task that spawns one firework per run at the box entity's eye
 * location, picked from the defined list or built at random.
 */
package com.bellanex.mysteryboxes.core.opening.effects.fireworkshow;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.objects.FireworkObject;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.Collections;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

public class FireworkShowEffect {

    public static void playEffect(OpenExecutor openExecutor, ArmorStand boxEntity, Loot loot, Loot.LootRevealType lootRevealType) {
        FireworkShowData data = loot.getEffectSettings().fireworkShowData;

        // The delay spans the whole show: amount 10 and period 4 give 10 * 4 + 20 = 60 ticks.
        openExecutor.setRevealDelay(data.getEffectAmount(lootRevealType) * data.getEffectPeriod(lootRevealType) + 20);

        // Runs first with no delay and then every period ticks: amount 3 with period 10 spawns at
        // ticks 0, 10 and 20 and cancels on the run at tick 30.
        new BukkitRunnable() {
            int effectStep = 0;
            @Override
            public void run() {
                // The step is incremented before the check, so exactly amount fireworks spawn: an
                // amount of 5 gives 5, and an amount of 1 gives one.
                effectStep++;

                if(effectStep > data.getEffectAmount(lootRevealType)) {
                    this.cancel();
                    return;
                }

                FireworkObject definedFirework = null;
                // With several defined fireworks one is chosen uniformly on each run; an empty
                // list leaves the pick null.
                if(!data.getDefinedFireworks(lootRevealType).isEmpty()) {
                    definedFirework = data.getDefinedFireworks(lootRevealType).get(Main.getRandom().nextInt(data.getDefinedFireworks(lootRevealType).size()));
                }

                // Random mode replaces any defined pick with a firework of random type, flicker,
                // trail, main color and fade color at power 1.
                if(data.isRandomFireworks(lootRevealType)) {
                    FireworkEffect.Type type = FireworkEffect.Type.values()[Main.getRandom().nextInt(FireworkEffect.Type.values().length)];
                    boolean flicker = Main.getRandom().nextBoolean();
                    boolean trail = Main.getRandom().nextBoolean();

                    // nextInt(255) yields 0 to 254 per channel, and fromBGR takes blue, green, red
                    // in that order.
                    Color color = Color.fromBGR(Main.getRandom().nextInt(255), Main.getRandom().nextInt(255), Main.getRandom().nextInt(255));
                    Color color1 = Color.fromBGR(Main.getRandom().nextInt(255), Main.getRandom().nextInt(255), Main.getRandom().nextInt(255));

                    definedFirework = new FireworkObject(type, flicker, trail, 1, Collections.singletonList(color), Collections.singletonList(color1));
                }

                // Reached when no fireworks are defined and random mode is off: the task stops on
                // its first run without spawning, though the reveal delay was already set.
                if(definedFirework == null) {
                    this.cancel();
                    return;
                }

                WorldUtils.spawnFirework(boxEntity.getEyeLocation(), definedFirework.getType(), definedFirework.isFlicker(), definedFirework.isTrail(), definedFirework.getPower(), definedFirework.getColors(), definedFirework.getFadeColors());
            }
        }.runTaskTimer(Main.getPlugin(), 0L, data.getEffectPeriod(lootRevealType));

    }

}
