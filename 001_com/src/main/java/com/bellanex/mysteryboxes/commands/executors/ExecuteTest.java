/*
 * Bundles developer test subcommands chosen by args[1]: colour-code rendering, a burst of
 * particles, a rising note sequence, a loot-draw tally for a box and an animated title that
 * settles on a fixed scenario. The branches compare against distinct words, so at most one does
 * work per call. The sound and title branches schedule repeating BukkitRunnable tasks whose fields
 * carry state between runs and which cancel themselves after a fixed number of runs.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libraries.iridium.IridiumColorAPI;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.MessageUtils;

public class ExecuteTest implements CommandInterface{

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        String firstArgument = args[1];

        // Echoes args[2] after IridiumColorAPI.process, letting the sender see how a coded colour
        // string renders.
        if (firstArgument.equalsIgnoreCase("testrgb")) {
            String coded = args[2];
            sender.sendMessage(IridiumColorAPI.process(coded));
        }

        // The sender must be a Player, since its location is the origin. args[2] to args[5] give
        // the particle count, the offset divisor, the speed factor and the value passed as the
        // particle's speed argument.
        if (firstArgument.equalsIgnoreCase("testparticls")) {
            Location origin = ((Player) sender).getLocation();

            int amount = Integer.parseInt(args[2]);
            int minDist = Integer.parseInt(args[3]);

            int particleSpeed = Integer.parseInt(args[4]);
            int particleAmount = Integer.parseInt(args[5]);

            for (int i = 0; i < amount; i++) {
                Location orbParticleOrigin = origin.clone();
                // Each component of the offset lies in (-0.5, 0.5) divided by minDist, for example
                // within (-0.25, 0.25) when minDist is 2.
                orbParticleOrigin.add(
                        (Main.getRandom().nextDouble() - 0.5) / minDist,
                        (Main.getRandom().nextDouble() - 0.5) / minDist,
                        (Main.getRandom().nextDouble() - 0.5) / minDist);

                // Only the offset's direction survives normalize(), so minDist changes no
                // direction. The length is 1.5 plus a random fraction of particleSpeed, for
                // example between 1.5 and 3.5 when particleSpeed is 2. The particle still spawns
                // at origin, with this vector as its direction.
                Vector direction = orbParticleOrigin.toVector().subtract(origin.toVector()).normalize().multiply(0.5 + 1 + (Main.getRandom().nextDouble()) * particleSpeed);

                origin.getWorld().spawnParticle(
                        // get the particle
                        Particle.ENCHANTMENT_TABLE,

                        // provide the location of particle spawn
                        origin,

                        // a count of 0 makes the offsets act as a direction
                        0,

                        // provide the random direction
                        direction.getX(),
                        direction.getY(),
                        direction.getZ(),

                        // speed -> the greater the speed it travels faster
                        particleAmount);
            }
        }

        if (firstArgument.equalsIgnoreCase("testmusic")) {
            Player player = (Player) sender;

            // Runs immediately and then every 8 ticks. deepNoteStep starts at 3, so the first run
            // already reaches 4, giving the low chime on runs 1, 5, 9 and 13. Runs 1 to 13 each
            // play both instruments at notePitch, which climbs from 0.75 by 0.05 to about 1.35,
            // and run 14 cancels the task.
            new BukkitRunnable() {
                // declaring variables to track steps
                int noteStep = 0;
                int deepNoteStep = 3;
                float notePitch = 0.75f;
                @Override
                public void run() {
                    // make the first sound during first and every 4th step
                    deepNoteStep++;
                    if (deepNoteStep == 4) {
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, 0.75f);
                        deepNoteStep = 0;
                    }
                    // make two sounds on every step
                    noteStep++;
                    if (noteStep <= 13){
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, notePitch);
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, notePitch);
                        // raise the pitch for the next step
                        notePitch = (float) (notePitch + 0.05);
                    }
                    // when this is completed, just cancel the task
                    else {
                        this.cancel();
                    }
                }
            }.runTaskTimer(Main.getPlugin(), 0, 8);
        }

        // args[2] is a box id and args[3] the number of draws. An unknown id is reported and the
        // subcommand stops.
        if (firstArgument.equalsIgnoreCase("lootdrop")) {
            Box box = BoxManager.getBox(args[2]);
            if (box == null) {
                sender.sendMessage("§cUnknown box id: §f" + args[2]);
                return false;
            }
            int boxesToOpen = Integer.parseInt(args[3]);

            sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
            sender.sendMessage("§7Test: §6Loot Drop");
            sender.sendMessage("");
            sender.sendMessage("§6Variables:");
            sender.sendMessage("§7boxName > §f" + ChatColor.stripColor(box.getBoxSettings().name));
            sender.sendMessage("§7boxId > §f" + box.getId());
            sender.sendMessage("§7boxesToOpen > §f" + boxesToOpen);

            // The returned list of drawn loots is tallied below, one count per list entry.
            List<Loot> loots = LootHandler.getLoots((Player) sender, box, boxesToOpen);

            Map<Loot, Integer> totalAmount = new HashMap<>();

            // Counts occurrences by the Loot's equals and hashCode; for draws A, B, A the map ends
            // with A mapped to 2 and B to 1.
            for (Loot loot : loots) {

                int amount = totalAmount.getOrDefault(loot, 0);
                totalAmount.put(loot, amount + 1);
            }

            sender.sendMessage("");
            sender.sendMessage("§6Results:");

            // Rows appear in HashMap order, not sorted by chance, and the chance shown is the
            // value the box's loot map holds for that loot.
            for (Loot amounts : totalAmount.keySet()) {
                sender.sendMessage("§r" + amounts.getLootSettings().name + " §7chance §f"+ box.getLoots().get(amounts) + "% §7looted §f" + totalAmount.get(amounts) + " §7times");
            }
            sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        }

        if (firstArgument.equalsIgnoreCase("mongotest")) {
        }

        if (firstArgument.equalsIgnoreCase("testscenario")) {

            Player player = (Player) sender;
            Map<String, String> scenarios = new HashMap<>();
            scenarios.put("A", "Witch Brewing");
            scenarios.put("B", "Switcheroo");
            scenarios.put("C", "Apocalypse");
            scenarios.put("D", "Bombastic");
            scenarios.put("E", "Surprisegg");
            String topPreRotation = "SCENARIO";
            String bottomPreRotation = "A scenario is being chosen!";

            String chosenScenario = "E";

            // Runs every tick for 100 steps. Steps 1 to 10 widen the brackets around SCENARIO by
            // one space per side each step. Steps 11 to 29 change nothing, so the step 10 title is
            // re-sent. Step 30 blanks both lines and adds the word's 8 characters to the 10
            // spaces, giving 18.
            new BukkitRunnable() {
                int step = 0;
                int spaces = 0;

                String topToDisplay;
                String bottomToDisplay;
                @Override
                public void run() {
                    step++;
                    if (step <= 10) {
                        topToDisplay = "[";
                        spaces++;
                        for (int i = 0; i < spaces; i++) {
                            topToDisplay += " ";
                        }
                        topToDisplay += topPreRotation;
                        for (int i = 0; i < spaces; i++) {
                            topToDisplay += " ";
                        }
                        topToDisplay += "]";
                        bottomToDisplay = bottomPreRotation;
                    }
                    if (step == 30) {
                        spaces += topPreRotation.length();
                        topToDisplay = "";
                        bottomToDisplay = "";
                    }
                    // Each step from 31 to 100 shows a random key from the map, chosen with equal
                    // odds, with its name below. One space per side is removed until none remain,
                    // so the brackets close from 17 spaces at step 31 to none by step 48. Step 100
                    // replaces the random pick with chosenScenario, so the final title is [E] over
                    // Surprisegg.
                    if (step > 30 && step <= 100) {
                        List<String> scenarioChoices = new ArrayList<>(scenarios.keySet());
                        String scenarioId = scenarioChoices.get(Main.getRandom().nextInt(scenarioChoices.size()));

                        if (step == 100) {
                            scenarioId = chosenScenario;
                        }

                        String topName = scenarios.get(scenarioId);
                        if (spaces > 0) {
                            spaces--;
                        }
                        topToDisplay = "[";
                        for (int i = 0; i < spaces; i++) {
                            topToDisplay += " ";
                        }
                        topToDisplay += scenarioId;
                        for (int i = 0; i < spaces; i++) {
                            topToDisplay += " ";
                        }
                        topToDisplay += "]";
                        bottomToDisplay = topName;
                    }

                    // Fade-in 0, stay 20, fade-out 60 ticks. Re-sending every tick keeps the title
                    // up. After the step 100 frame is sent the task is cancelled.
                    player.sendTitle(topToDisplay, bottomToDisplay, 0, 20, 60);
                    if (step >= 100) {
                        this.cancel();
                    }
                }
            }.runTaskTimer(Main.getPlugin(), 0, 1);
        }
        return false;
    }

}
