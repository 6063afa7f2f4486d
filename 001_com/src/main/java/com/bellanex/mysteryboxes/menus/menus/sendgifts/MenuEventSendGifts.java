/*
 * Handles clicks in the send-gifts menu and runs its two-step flow. The current step is kept in
 * the clicker's GiftingData, which MenuSendGifts reads to decide what to draw. A click must first
 * pass the menu's own validation; then page arrows and the merge toggle act on items tagged with
 * itemTrigger. While choosing a gift, a clicked box's boxId is stored and the step moves to
 * choosing a receiver. In that step, a clicked receiverId names the online player who gets the
 * stored box.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.BoxFilter;
import com.bellanex.mysteryboxes.core.settings.GiftingData;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Objects;
import java.util.UUID;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSendGifts implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();

        MenuData data = MenuDataManager.getData(player);
        // Without a current menu type there is nothing to validate the click against, so the click
        // is ignored.
        if (data.getCurrentType() == null) {
            return;
        }

        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menu = data.getMenu();

        // validateClick, given SEND_GIFTS, decides whether this click belongs to this menu; the
        // item's tags are read only after it passes.
        if (!data.getCurrentType().validateClick(player, Menu.SEND_GIFTS, e)) {
            return;
        }

        ItemStack itemStack = e.getCurrentItem();
        GiftingData giftingData = playerData.getGiftingData();

        if (ItemNBT.contains(itemStack, "itemTrigger")) {
            String trigger = ItemNBT.getString(itemStack, "itemTrigger");

            // Arrows only change the page and redraw. The page number is not bounded here;
            // MenuSendGifts hides each arrow on the first or last page.
            if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                menu.setPage(menu.getPage()-1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            if (Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())) {
                menu.setPage(menu.getPage()+1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            // The toggle button shows the current mode, so clicking it switches to the other mode:
            // MERGE_BOXES_ENABLED leads to SHOW_ALL and MERGE_BOXES_DISABLED leads to MERGE_BOXES.
            BoxFilter boxFilter = null;

            if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_ENABLED.name())) {
                boxFilter = BoxFilter.SHOW_ALL;
            } else if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_DISABLED.name())) {
                boxFilter = BoxFilter.MERGE_BOXES;
            }

            if (boxFilter != null) {
                playerData.setBoxFilter(boxFilter);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }
        }

        // The receiver check below runs in the same call, so a click that has just chosen a gift
        // also reaches it. It does nothing there unless the item also carries a receiverId tag.
        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) {
            if (ItemNBT.contains(itemStack, "boxId")) { // get the gift
                giftingData.setChosenGift(BoxManager.getBox(ItemNBT.getString(itemStack, "boxId")));
                giftingData.setGiftingState(GiftingData.GiftingState.CHOOSE_RECEIVER);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }
        }

        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_RECEIVER) {
            if (ItemNBT.contains(itemStack, "receiverId")) {
                Player receiver = Bukkit.getPlayer(UUID.fromString(ItemNBT.getString(itemStack, "receiverId")));

                // Bukkit.getPlayer returns null once that player is offline; the chosen gift stays
                // stored while the menu closes with an error sound.
                if (receiver == null) {
                    for (String string : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                        player.sendMessage(string);
                    }
                    player.closeInventory();
                    MenuSound.ERROR.play(player);
                    return;
                }

                // The box handed over is the one stored in the choose-gift step, and the inventory
                // is closed before giftBox runs.
                Box box = giftingData.getChosenGift();
                player.closeInventory();
                box.giftBox(player, receiver);
            }
        }
    }
}
