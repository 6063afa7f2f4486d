/*
 * Draws loots from a box and applies what each draw grants. getLoots builds a weighted pool from
 * the box's chances, with valuable loots boosted by the luck upgrade. claimLoot then plays
 * effects, sends broadcasts, runs commands and updates statistics, dust, history, box count and
 * discovered loots for one loot. lootMessages builds the chat summary for a batch, and
 * calculateDustToGive gives the dust figure used by claiming, messages and commands alike.
 */
package com.bellanex.mysteryboxes.core.events.opening.loots;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.utils.OpenEffects;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.loots.HistoryData;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;

import java.util.ArrayList;
import java.util.List;

import libraries.RandomCollection;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class LootHandler {

    /**
     * Each draw is independent, so one loot can come up several times; an amount of zero or less
     * returns an empty list.
     */
    public static List<Loot> getLoots(Player player, Box box, int amount){
        List<Loot> loots = new ArrayList<>();

        // Creating the weighted loot collection
        List<Loot> lootCollector = new ArrayList<>(box.getLoots().keySet());
        RandomCollection<Loot> collection = new RandomCollection<>();
        double luckChance = 0;

        // Getting player's luck upgrade
        UpgradeData luckUpgradeData = UpgradeManager.getData(Upgrade.TREASURE_HUNTER);
        if(luckUpgradeData != null) luckChance = luckUpgradeData.getInterface().getBonus(player);

        // Setting up the collection with player's luck chance
        for(Loot loot : lootCollector){
            boolean valuableLoot = loot.getLootSettings().valuable;
            double chance = box.getLoots().get(loot);
            // A valuable loot's weight grows by the luck bonus as a percentage of itself: weight
            // 10 with a bonus of 25 becomes 10 + 10 * 0.25 = 12.5, which also lowers every other
            // loot's share.
            if(valuableLoot) chance += chance * (luckChance / 100);
            collection.add(chance, loot);
        }

        // Drawing the requested amount of loots
        for(int i = 0; i < amount; i++){
            loots.add(collection.next());
        }
        return loots;
    }

    public static void claimLoot(Player player, OpenEvent openEvent, Box box, LootAcquired lootAcquired, ArmorStand stand){
        PlayerData pd = PlayerDataManager.getData(player);
        Loot loot = lootAcquired.getLoot();

        // Playing effects
        OpenEffects.playEffects(player, openEvent, loot, stand);
        OpenEffects.playSounds(player, stand, loot);
        OpenEffects.spawnFireworks(player, stand, loot);
        // Broadcasts and commands work out discovered versus duplicated from player data, so they
        // must run before the loot is added to the discovered set at the end of this method.
        lootBroadcasts(player, box, loot);
        lootCommands(player, box, loot);

        // Setting Player's data
        pd.setStatistic(Statistic.BOXES_OPENED, pd.getStatistic(Statistic.BOXES_OPENED) + 1);
        pd.setTimestamp(Timestamp.BOX_OPEN, System.currentTimeMillis());

        // Adding dust to player
        Long dustToGive = calculateDustToGive(player, loot, lootAcquired.getLootReveal());
        // Only positive amounts are added; the long is narrowed to int for the stored balance.
        if(dustToGive > 0) pd.setDust(pd.getDust() + dustToGive.intValue());

        // Adding loot to history
        String lootTranslate = loot.getLootSettings().name.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
        HistoryData historyData = new HistoryData(pd);
        historyData.setLootName(lootTranslate);
        historyData.setBoxName(box.getBoxSettings().name);
        pd.getHistoryList().add(historyData);

        // Consuming the box and adding loot to discovered
        if(pd.getBoxes(box) > 0) pd.setBoxes(box, pd.getBoxes(box) - 1);
        // From here on, player-data lookups through LootAcquired treat this loot as already
        // discovered.
        pd.getLootDiscovered().add(loot);
    }

    /**
     * Template lines without {LOOT_PLACEHOLDER} are sent as they are; a line with it becomes one
     * line per loot, then a compensation line if any loot was a duplicate. Per-loot lines carry
     * that loot's own dust, while any {DUST_TO_GIVE} left in other lines is filled at send time
     * with the duplicate total.
     */
    public static void lootMessages(Player player, Box box, List<LootAcquired> lootAcquireds){
        List<String> messages = new ArrayList<>();
        String lootDiscoverString = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DISCOVER);
        // Missing language entries get visible marker text, so replace() below never receives
        // null.
        if(lootDiscoverString == null) lootDiscoverString = "discoverPlaceholder=NULL";
        String lootDuplicateString = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DUPLICATE);
        if(lootDuplicateString == null) lootDuplicateString = "duplicatePlaceholder=NULL";
        String compensationString = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_COMPENSATION);
        if(compensationString == null) compensationString = "compensationPlaceholder=NULL";

        // A batch of exactly one loot uses the single template; any other size uses the multiple
        // one.
        List<String> toSend = ConfigParser.getStringList(lootAcquireds.size() == 1 ? LanguageValue.LOOT_MESSAGES_SINGLE : LanguageValue.LOOT_MESSAGES_MULTIPLE);
        String placeholder = "{LOOT_PLACEHOLDER}";
        long duplicateDustToGive = 0;
        boolean giveDustMessage = false;

        // Formatting messages to send
        for(String string : toSend){
            if(!string.contains(placeholder)) {
                messages.add(string);
                continue;
            }

            // Adding loot messages
            duplicateDustToGive = 0;
            for(LootAcquired lootAcquired : lootAcquireds){
                Loot loot = lootAcquired.getLoot();
                LootReveal lootReveal = lootAcquired.getLootReveal();
                long dustToGive = calculateDustToGive(player, loot, lootReveal);

                if(lootReveal == LootReveal.DUPLICATED) {
                    duplicateDustToGive += dustToGive;
                    giveDustMessage = true; // Get the flag to know that there's at least one duplicate loot
                }
                // Any reveal other than DISCOVERED, null included, takes the duplicate text. This
                // loot's dust is filled between the two translate passes, so the send-time
                // replacement with the duplicate total cannot overwrite it.
                messages.add(
                        GeneralPlaceholders.translate(player, box, loot,
                        GeneralPlaceholders.translate(player, box, loot,
                        string.replace(placeholder, lootAcquired.getLootReveal() == LootReveal.DISCOVERED ? lootDiscoverString : lootDuplicateString))
                        .replace("{DUST_TO_GIVE}", String.valueOf(dustToGive))));
            }

            // Defining the amount of compensation in dust
            if(giveDustMessage) {
                // The compensation text keeps its {DUST_TO_GIVE} for the send loop to fill with
                // the duplicate total.
                messages.add(string.replace(placeholder, compensationString));
                giveDustMessage = false;
            }
        }

        // Send the messages
        for(String message : messages) player.sendMessage(GeneralPlaceholders.translate(player, box, message).replace("{DUST_TO_GIVE}", String.valueOf(duplicateDustToGive)));
    }

    public static void lootBroadcasts(Player player, Box box, Loot loot){
        // A new LootAcquired has no stored reveal, so the reveal comes from whether the player has
        // already discovered this loot.
        for(String string : loot.getBroadcastsSettings(new LootAcquired(loot).getLootReveal(player)).broadcasts){
            String toSend = GeneralPlaceholders.translate(player, box, loot, string);
            for(Player target : Bukkit.getOnlinePlayers()){
                // Each other online player gets every broadcast line once.
                if(target == player) continue; // We don't send the message to the player because he already got it in the loot message
                target.sendMessage(toSend);
            }
        }
    }

    public static void lootCommands(Player player, Box box, Loot loot){
        // Derived the same way as in lootBroadcasts, so both pick settings for the same reveal.
        LootReveal lootReveal = new LootAcquired(loot).getLootReveal(player);
        Loot.CommandsSettings commandsSettings = loot.getCommandsSettings(lootReveal);
        boolean asPlayer = commandsSettings.asPlayer;
        List<String> commands = commandsSettings.commands;
        long dustToGive = calculateDustToGive(player, loot, lootReveal);

        for(String string : commands){
            String toDispatch = GeneralPlaceholders.translate(player, box, loot, string).replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
            // With asPlayer the player runs the command; otherwise the console sender does.
            if(asPlayer) player.performCommand(toDispatch);
            else Bukkit.dispatchCommand(Bukkit.getConsoleSender(), toDispatch);
        }
    }

    /**
     * Adds the dust collector bonus as a rounded percentage of the base dust from the reveal's
     * duplicate settings: base 15 with a bonus of 10 gives 15 + round(1.5) = 17. A base of zero or
     * less returns 0 with no bonus.
     */
    public static long calculateDustToGive(Player player, Loot loot, LootReveal lootReveal) {
        double dustCollectorBonus = 0;

        UpgradeData dustCollectorData = UpgradeManager.getData(Upgrade.DUST_COLLECTOR);
        if(dustCollectorData != null) dustCollectorBonus = dustCollectorData.getInterface().getBonus(player);

        int dustToGive = 0;
        int baseDustToGive = loot.getDuplicateSettings(lootReveal).dustToGive;
        if(baseDustToGive > 0) dustToGive += baseDustToGive + (int) Math.round(((baseDustToGive * dustCollectorBonus) / 100.0));
        return dustToGive;
    }

}
