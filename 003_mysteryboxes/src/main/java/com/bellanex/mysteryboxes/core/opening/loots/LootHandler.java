/*
 * Draws loots from a box and applies the result of each claim, then sends the opener a summary.
 * getLoots draws from the box's loot map through a random collection. claimLoot plays effects,
 * sounds and fireworks, then runs broadcasts and commands, updates statistics, opening history and
 * box count, and finally records the loot as discovered. lootMessages builds chat lines from
 * language templates with discover, duplicate and dust compensation text.
 */
package com.bellanex.mysteryboxes.core.opening.loots;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.core.opening.effects.OpenEffects;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.libraries.RandomCollection;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistoryManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class LootHandler {

    /**
     * Each loot goes into the random collection with its value from the box's loot map, then
     * next() is called once per requested loot; 0 or fewer gives an empty list.
     */
    public static List<Loot> getLoots(Box box, int lootsToGet) {
        List<Loot> loots = new ArrayList<>();
        List<Loot> lootList = new ArrayList<>(box.getLoots().keySet());

        RandomCollection<Loot> lootRandomCollection = new RandomCollection<>();
        for(Loot loot : lootList) {
            lootRandomCollection.add(box.getLoots().get(loot), loot);
        }

        for(int i = 0; i < lootsToGet; i++) {
            loots.add(lootRandomCollection.next());
        }

        return loots;
    }

    public static void claimLoot(Player player, OpenExecutor openExecutor, ArmorStand boxEntity, Box box, Loot loot) {
        PlayerData data = PlayerDataManager.getData(player);

        OpenEffects.playEffects(player, openExecutor, boxEntity, loot);
        OpenEffects.playSounds(player, boxEntity, loot);
        OpenEffects.spawnFireworks(player, boxEntity, loot);
        // Broadcasts and commands decide discover versus duplicate from the player's data, and
        // they run here before the loot is added to the player's discovered loots at the end of
        // this method.
        lootBroadcasts(player, box, loot);
        lootCommands(player, box, loot);

        // The opened count rises by one per claimed loot, and the open timestamp is the current
        // time in milliseconds.
        data.setStatistic(PlayerData.Statistic.BOXES_OPENED, data.getStatistic(PlayerData.Statistic.BOXES_OPENED) + 1L);
        data.setTimestamp(PlayerData.Timestamp.BOX_OPEN, System.currentTimeMillis());

        OpeningHistory openingHistory = OpeningHistoryManager.createData(data);
        openingHistory.setBoxId(box.getBoxId());
        openingHistory.setBoxName(box.getBoxSettings().name);
        openingHistory.setBoxType(box.getBoxSettings().type);
        openingHistory.setLootName(loot.getLootSettings().name);

        // The box count only decrements when positive, so it never drops below zero.
        if(data.getBoxes(box) > 0) data.setBoxes(box, data.getBoxes(box) - 1);

        data.getLootsDiscovered().add(loot);
    }

    public static void lootMessages(Player player, Box box, List<LootAcquired> lootsAcquired) {
        List<String> messages = new ArrayList<>();

        boolean duplicateFound = false;
        int dustObtained = 0;

        DustCollectorUpgrade dustCollectorUpgrade = new DustCollectorUpgrade();
        int dustCollectoRate = dustCollectorUpgrade.getBonus(player);

        for(LootAcquired la : lootsAcquired) {
            // Uses the stored flag of each LootAcquired, not the player's discovered loots, to
            // decide duplicates.
            if(la.isDuplicated()) {
                duplicateFound = true;
                int bonusDust = la.getLoot().getDuplicateSettings().dustDuplicate;
                dustObtained += bonusDust;

                // Dust collector bonus is a percentage of the base compensation
                bonusDust = bonusDust * dustCollectoRate / 100;
                // Example: dust 50 at rate 10 adds 50 then 5, total 55; integer division drops
                // fractions, so dust 10 at rate 15 adds 10 then only 1.
                dustObtained += bonusDust;
            }
        }

        String discover = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DISCOVER);
        String duplicate = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DUPLICATE);
        String dust_duplicate = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_COMPENSATION);

        // The single template list is used only for exactly one loot; any other count, zero
        // included, uses the multiple list.
        for(String s : ConfigParser.getStringList(lootsAcquired.size() == 1 ? LanguageValue.LOOT_MESSAGES_SINGLE : LanguageValue.LOOT_MESSAGES_MULTIPLE)) {
            // Lines without the placeholder are kept once; a line with it expands to one line per
            // loot, each carrying the duplicate or discover text.
            if(!s.contains("{LOOT_PLACEHOLDER}")) {
                messages.add(s);
                continue;
            }

            for(LootAcquired lootAcquired : lootsAcquired) {
                messages.add(GeneralPlaceholders.translate(player, box, lootAcquired.getLoot(), s.replace("{LOOT_PLACEHOLDER}", lootAcquired.isDuplicated() ? duplicate : discover)));
            }
            // The compensation line follows only the first placeholder line, since the flag is
            // cleared once it is added.
            if(duplicateFound) {
                messages.add(s.replace("{LOOT_PLACEHOLDER}", dust_duplicate));
                duplicateFound = false;
            }
        }

        for(String message : messages) {
            // {DUST_DUPLICATE} is replaced with the total in every line, after general
            // placeholders are translated.
            player.sendMessage(GeneralPlaceholders.translate(player, box, message).replace("{DUST_DUPLICATE}", String.valueOf(dustObtained)));
        }
    }

    public static void lootBroadcasts(Player player, Box box, Loot loot) {
        // Duplicate broadcasts are sent only when duplicate checking is on and the player already
        // discovered the loot; each line goes to every online player except the opener.
        for(String message : !new LootAcquired(loot).isDuplicated(player) ? loot.getBroadcastSettings().discoverBroadcasts : loot.getBroadcastSettings().duplicateBroadcasts) {
            message = GeneralPlaceholders.translate(player, box, loot, message);

            for(Player player1 : Bukkit.getOnlinePlayers()) {
                if(player1 == player) continue;

                player1.sendMessage(message);
            }
        }

    }

    public static void lootCommands(Player player, Box box, Loot loot) {
        boolean isDuplicate = new LootAcquired(loot).isDuplicated(player);
        // The same reveal type picks both the command list and whether it runs as the player or
        // from the console.
        boolean executeAsPlayer = !isDuplicate ? loot.getCommandSettings().discoverExecuteAsPlayer : loot.getCommandSettings().duplicateExecuteAsPlayer;
        for(String command : !isDuplicate ? loot.getCommandSettings().discoverCommands : loot.getCommandSettings().duplicateCommands) {
            command = GeneralPlaceholders.translate(player, box, loot, command);
            if(executeAsPlayer) {
                player.performCommand(command);
            } else {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
        }
    }

}
