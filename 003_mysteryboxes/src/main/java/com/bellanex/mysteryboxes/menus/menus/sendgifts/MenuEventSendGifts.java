/*
 * Drives the send-gifts menu from clicks. Page items change the page; otherwise a two-step state
 * held in the player's GiftingData first picks a box and then a receiver. Once a receiver is
 * picked, one gift of that box leaves the sender's gift count and lands in the receiver's box
 * count, the sender earns the box's dust reward, and both players' statistics and timestamps are
 * updated. Each side also gets messages and a sound. The menu object is found through MenuData, so
 * it must be registered there as SEND_GIFTS before clicks do anything.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.playerdata.gifting.GiftingData;
import com.bellanex.mysteryboxes.playerdata.gifting.GiftingDataManager;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ClickSound;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSendGifts implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);

        if (menuData.getCurrentType() != MenuType.SEND_GIFTS) return;
        MenuInterface menu = menuData.getMenu();
        if (menu == null) return;

        // Cancelled before the further checks so that no click moves items while this menu is
        // open.
        event.setCancelled(true);

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null) return;
        if (clickedItem.getType() == Material.AIR) return;
        if (event.getClickedInventory() == null) return;
        if (event.getClickedInventory() != event.getInventory()) return;
        if (!(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.PICKUP_HALF)) return;

        GiftingData giftingData = GiftingDataManager.getData(player);

        // Page items return at once, so a page click never reaches the gift or receiver steps.
        if (NBTEditor.contains(clickedItem, "itemTrigger")) {
            String itemTrigger = NBTEditor.getString(clickedItem, "itemTrigger");
            if (Objects.equals(itemTrigger, MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE.name())) {
                menu.setPage(menu.getPage() - 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
                return;
            } else if (Objects.equals(itemTrigger, MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE.name())) {
                menu.setPage(menu.getPage() + 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
                return;
            }
        }

        // Choosing a box switches the state to CHOOSE_RECEIVER and redraws; the same click then
        // falls through to the receiver step, where it stops unless the item also carries a
        // receiverId tag.
        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) {
            if (NBTEditor.contains(clickedItem, "boxId")) {
                giftingData.setChosenGift(BoxManager.getBox(NBTEditor.getString(clickedItem, "boxId")));
                giftingData.setGiftingState(GiftingData.GiftingState.CHOOSE_RECEIVER);
                menu.update();
                ClickSound.OK_CLICK.play(player);
            }
        }

        if (giftingData.getGiftingState() != GiftingData.GiftingState.CHOOSE_RECEIVER) return;

        if (!NBTEditor.contains(clickedItem, "receiverId")) return;
        String receiverIdString = NBTEditor.getString(clickedItem, "receiverId");
        // UUID.fromString throws IllegalArgumentException when the tag does not hold a valid UUID
        // string.
        UUID receiverId = UUID.fromString(receiverIdString);

        // Bukkit.getPlayer returns null for a player who is not online, so only online receivers
        // can be given a gift.
        Player receiverPlayer = Bukkit.getPlayer(receiverId);
        if (receiverPlayer == null) {
            for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                player.sendMessage(line);
            }
            player.closeInventory();
            ClickSound.NOT_OK_CLICK.play(player);
            return;
        }

        Box chosenGift = giftingData.getChosenGift();
        // A null chosen gift, or a gift count of zero or less, ends the click here before anything
        // is spent.
        if (chosenGift == null || playerData.getGifts(chosenGift) <= 0) {
            player.closeInventory();
            ClickSound.NOT_OK_CLICK.play(player);
            return;
        }
        player.closeInventory();

        // The two sides use different counts: the sender's gift count drops by one here, and the
        // receiver's box count rises by one below.
        playerData.setGifts(chosenGift, playerData.getGifts(chosenGift) - 1);
        // dustReward comes from the box's gifting settings and is added to the sender's dust on
        // every successful send.
        playerData.setDust(playerData.getDust() + chosenGift.getGiftingSettings().dustReward);
        playerData.setStatistic(PlayerData.Statistic.GIFTS_SENT, playerData.getStatistic(PlayerData.Statistic.GIFTS_SENT) + 1L);
        playerData.setTimestamp(PlayerData.Timestamp.GIFT_SENT, System.currentTimeMillis());

        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_SEND)) {
            // General placeholders are resolved first from the sender's side, then {SENDER} and
            // {RECEIVER} are filled in with names.
            player.sendMessage(translatePlaceholders(player, receiverPlayer, chosenGift, GeneralPlaceholders.translate(player, chosenGift, line)));
        }
        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_DUST_RECEIVE)) {
            player.sendMessage(translatePlaceholders(player, receiverPlayer, chosenGift, GeneralPlaceholders.translate(player, chosenGift, line)));
        }
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 2);

        // The receiver's data is looked up by UUID, and the receiver gets one of the same box the
        // sender gave up.
        PlayerData receiverPlayerData = PlayerDataManager.getData(receiverId);
        receiverPlayerData.setBoxes(chosenGift, receiverPlayerData.getBoxes(chosenGift) + 1);
        receiverPlayerData.setStatistic(PlayerData.Statistic.GIFTS_RECEIVED, receiverPlayerData.getStatistic(PlayerData.Statistic.GIFTS_RECEIVED) + 1L);
        receiverPlayerData.setTimestamp(PlayerData.Timestamp.GIFT_RECEIVED, System.currentTimeMillis());

        for (String line : ConfigParser.getStringList(LanguageValue.GIFTING_RECEIVE)) {
            // Same two-pass translation, but here the general placeholders resolve against the
            // receiver.
            receiverPlayer.sendMessage(translatePlaceholders(player, receiverPlayer, chosenGift, GeneralPlaceholders.translate(receiverPlayer, chosenGift, line)));
        }
        receiverPlayer.playSound(receiverPlayer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
    }

    /**
     * Replaces every occurrence of {SENDER} and {RECEIVER} with the two players' names and leaves
     * all other text unchanged.
     */
    public String translatePlaceholders(Player senderPlayer, Player receiverPlayer, Box box, String value) {
        String message = value;

        //Sender Player
        message = message.replace("{SENDER}", senderPlayer.getName());

        //Receiver Player
        message = message.replace("{RECEIVER}", receiverPlayer.getName());

        return message;
    }
}
