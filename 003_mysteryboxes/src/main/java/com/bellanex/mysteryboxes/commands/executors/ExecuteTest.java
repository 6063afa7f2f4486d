/*
 * Runs one developer test picked by args[1], matched case-insensitively: colored text output, a
 * particle burst, a chime melody, a simulated loot drop tally or a title animation for a scenario
 * pick. Each test sits in its own if block, and since the names differ, one call runs at most one
 * of them. The melody and the title animation run as repeating scheduler tasks that keep their own
 * counters between ticks and cancel themselves when done. The tests that need a world position or
 * a title screen first return when the sender is not a Player. Every return in the method yields
 * false.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.libraries.RandomCollection;
import com.bellanex.mysteryboxes.libraries.iridium.IridiumColorAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ExecuteTest implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] args) {
        // The test name lives in args[1], so fewer than two arguments ends the call before it is
        // read.
        if(args.length < 2)
            return false;
        String test = args[1];

        if(test.equalsIgnoreCase("testrgb")) {
            // The third argument is sent back after passing through the color processor, so a tag
            // string can be checked as it renders.
            sender.sendMessage(IridiumColorAPI.process(args[2]));
        }

        if(test.equalsIgnoreCase("testparticls")) {

            if(!(sender instanceof Player))
                return false;
            Location location = ((Player) sender).getLocation();
            // Arguments 2 to 5 are count, offset, minSpeed and particleAmount. A larger offset
            // divides the random jitter and so narrows the spread of directions. With offset 2,
            // each axis moves by a value in [-0.25, 0.25).
            int count = Integer.parseInt(args[2]);
            int offset = Integer.parseInt(args[3]);
            int minSpeed = Integer.parseInt(args[4]);
            int particleAmount = Integer.parseInt(args[5]);

            for (int i = 0; i < count; i++) {

                // The clone keeps the player's location as a fixed origin for every particle.
                Location randomLoc = location.clone();

                // Only the direction of the jitter survives normalize(). The vector length then
                // comes out as 1.5 plus a random share of minSpeed. For example, minSpeed 2 gives
                // lengths from 1.5 up to 3.5.
                randomLoc.add(
                        (Main.getRandom().nextDouble() - 0.5) / offset,
                        (Main.getRandom().nextDouble() - 0.5) / offset,
                        (Main.getRandom().nextDouble() - 0.5) / offset
                );
                // With count 0 the offsets act as the particle's direction and the last argument as its speed
                Vector vector = randomLoc.toVector().subtract(location.toVector()).normalize().multiply(1.5 + Main.getRandom().nextDouble() * minSpeed);
                location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, location, 0, vector.getX(), vector.getY(), vector.getZ(), particleAmount);

            }
        }

        if(test.equalsIgnoreCase("testmusic")) {

            if(!(sender instanceof Player))
                return false;
            Player player = (Player) sender;

            // The task runs every 8 ticks, starting at once. Its fields hold the melody state
            // across runs.
            new BukkitRunnable() {

                int noteStep = 0;
                // Starting at 3 makes the first run reach 4 and play the low chime right away.
                // After that it plays on every fourth run (runs 1, 5, 9 and 13).
                int deepNoteStep = 3;
                float notePitch = 0.75f;

                @Override
                public void run() {

                    deepNoteStep++;
                    if(deepNoteStep == 4) {
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 0.75f);
                        deepNoteStep = 0;
                    }

                    noteStep++;
                    // Runs 1 to 13 play both instruments, each at a pitch 0.05 higher than the
                    // last, going from 0.75 up to about 1.35. Run 14 cancels the task.
                    if(noteStep <= 13) {
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, notePitch);
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1, notePitch);
                        notePitch+=0.05;

                    } else
                        cancel();
                }

            }.runTaskTimer(Main.getPlugin(), 0, 8);
        }

        // Simulates opening the box named by args[2] boxesToOpen times, using the box's own loot
        // chances, and prints how often each loot came out.
        if(test.equalsIgnoreCase("lootdrop")) {
            Box box = BoxManager.getBox(args[2]);

            int boxesToOpen = Integer.parseInt(args[3]);

            sender.sendMessage("§d>---------------------------------------------------<");
            sender.sendMessage("§7Test: §6Loot Drop");
            sender.sendMessage("");
            sender.sendMessage("§6Variables:");
            sender.sendMessage("§7boxName > §f" + ChatColor.stripColor(box.getBoxSettings().name));
            sender.sendMessage("§7boxId > §f" + box.getBoxId());
            sender.sendMessage("§7boxesToOpen > §f" + boxesToOpen);

            List<Loot> loots = new ArrayList<>(box.getLoots().keySet());
            RandomCollection<Loot> ranCol = new RandomCollection<>();

            // Each loot is added to the weighted collection with its chance value from the box's
            // loot map.
            for(Loot loot : loots)
                ranCol.add(box.getLoots().get(loot), loot);

            // getOrDefault starts a loot at 0 the first time it is drawn. As a result, loots never
            // drawn have no entry and are left out of the results.
            Map<Loot, Integer> lootMap = new HashMap<>();
            for(int i = 0; i<boxesToOpen; i++) {
                Loot loot = ranCol.next();
                lootMap.put(loot, lootMap.getOrDefault(loot, 0) + 1);

            }

            sender.sendMessage("");
            sender.sendMessage("§6Results:");
            // Results come in HashMap order, not in the box's configured order.
            for(Loot loot : lootMap.keySet()) {
                sender.sendMessage("§r" + loot.getLootSettings().name + " §7chance §f" + box.getLoots().get(loot) + "% §7looted §f" + lootMap.get(loot) + " §7times");
            }

            sender.sendMessage("§d>---------------------------------------------------<");
        }

        if(test.equalsIgnoreCase("mongotest")) {
        }

        // Plays a title animation that ends on the fixed choice "E".
        if(test.equalsIgnoreCase("testscenario")) {

            if(!(sender instanceof Player))
                return false;
            Player player = (Player) sender;

            Map<String, String> scenarios = new HashMap<>();
            scenarios.put("A", "Witch Brewing");
            scenarios.put("B", "Switcheroo");
            scenarios.put("C", "Apocalypse");
            scenarios.put("D", "Bombastic");
            scenarios.put("E", "Surprisegg");

            String topPreRotation = "SCENARIO";
            String botPreRotation = "A scenario is being chosen!";

            String chosenScenario = "E";

            // The task fires every tick. The spaces count pads the bracket on both sides.
            new BukkitRunnable() {

                int step = 0;
                int spaces = 0;

                String topToDisplay;
                String botToDisplay;

                @Override
                public void run() {

                    step++;

                    // During steps 1 to 10 the padding grows from 1 to 10 spaces around
                    // "SCENARIO". Steps 11 to 29 change nothing and resend the same title.
                    if(step <= 10) {
                        topToDisplay = "[";
                        spaces++;
                        for (int i = 0; i<spaces; i++)
                            topToDisplay+= " ";
                        topToDisplay+=topPreRotation;
                        for (int i = 0; i<spaces; i++)
                            topToDisplay+=" ";
                        topToDisplay+="]";
                        botToDisplay = botPreRotation;
                    }

                    // Step 30 blanks the title and adds the label length (8) to the padding, which
                    // makes it 18. The next phase then shrinks that padding.
                    if(step == 30) {
                        spaces+=topPreRotation.length();
                        topToDisplay = "";
                        botToDisplay = "";
                    }

                    // During steps 31 to 100 a random letter and its name are shown on each tick,
                    // and the padding drops by one per tick until it reaches 0 at step 48. On step
                    // 100 the fixed choice replaces the random one.
                    if(step > 30 && step <= 100) {

                        List<String> listOfScenarios = new ArrayList<>(scenarios.keySet());
                        String scenario = listOfScenarios.get(Main.getRandom().nextInt(listOfScenarios.size()));

                        if(step == 100)
                            scenario = chosenScenario;

                        String scenarioName = scenarios.get(scenario);

                        if(spaces>0)
                            spaces--;
                        topToDisplay = "[";
                        for (int i = 0; i<spaces; i++)
                            topToDisplay+= " ";
                        topToDisplay+=scenario;
                        for (int i = 0; i<spaces; i++)
                            topToDisplay+=" ";
                        topToDisplay+="]";
                        botToDisplay = scenarioName;
                    }

                    // The title is resent every tick with no fade-in, so each frame replaces the
                    // last one directly. The final frame is sent before the task cancels at step
                    // 100.
                    player.sendTitle(topToDisplay, botToDisplay, 0, 20, 60);
                    if(step >= 100)
                        cancel();
                }

            }.runTaskTimer(Main.getPlugin(), 0, 1);

        }

        return false;
    }
}
