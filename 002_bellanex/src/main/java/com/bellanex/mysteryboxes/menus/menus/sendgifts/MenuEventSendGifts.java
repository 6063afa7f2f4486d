/*
 * Handles clicks in the send-gifts menu and moves a player's gifting through two steps: choosing a
 * box, then choosing an online receiver. Buttons are recognised by the "itemTrigger" NBT tag and
 * change the page or the player's box filter, then redraw the menu. Every click then goes to the
 * helper for the current gifting state. processGift stores the chosen box and switches to the
 * receiver step, and processReceiver hands that box to the clicked player and ends the gifting.
 * The tags read here are written by MenuSendGifts, so the two classes must agree on their names.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.gifting.PlayerGifting;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.filters.BoxFilter;
import com.bellanex.mysteryboxes.handlers.placeholders.GiftPlaceholders;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSendGifts implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menu = MenuDataManager.getData(player).getMenu();
        // The clicked stack decides everything below through its NBT tags "itemTrigger", "boxId"
        // and "receiverId". A stack with none of them changes nothing.
        ItemStack itemStack = e.getCurrentItem();

        // Buttons
        if (ItemNBT.contains(itemStack, "itemTrigger")) {
            String trigger = ItemNBT.getString(itemStack, "itemTrigger");

            // Previous page
            if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                // The page is not bounds-checked here. It relies on MenuSendGifts hiding the
                // previous-page button on page 1 and hiding the next-page button once the last
                // entries are shown.
                menu.setPage(menu.getPage() - 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }

            // Next page
            if (Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())) {
                menu.setPage(menu.getPage() + 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }

            // Clicking the button that shows merging as enabled switches to SHOW_ALL, and clicking
            // the disabled one switches to MERGE_BOXES. Each click therefore flips the setting,
            // and update then shows the other button.
            BoxFilter setToBoxFilter = null;

            // Turn on "Merge boxes" (box filter = show all)
            if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_ENABLED.name())) {
                setToBoxFilter = BoxFilter.SHOW_ALL;
            }

            // Turn off "Merge boxes" (box filter = merge boxes)
            if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_DISABLED.name())) {
                setToBoxFilter = BoxFilter.MERGE_BOXES;
            }

            if (setToBoxFilter != null) {
                playerData.setBoxFilter(setToBoxFilter);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
        }

        // This runs even after a button was handled. Both helpers return at once when the stack
        // lacks their tag, so a button click never also counts as a gift or receiver pick.
        PlayerGifting.GiftingState giftingState = playerData.getPlayerGifting().getGiftingState();

        // Choose gift
        if (giftingState == PlayerGifting.GiftingState.CHOOSE_GIFT) {
            processGift(player, menu, itemStack);
            return;
        }

        // Choose receiver
        if (giftingState == PlayerGifting.GiftingState.CHOOSE_RECEIVER) {
            processReceiver(player, itemStack);
            return;
        }
    }

    /**
     * Process gift.
     * @param player Player
     */
    private void processGift(Player player, MenuBuilder menu, ItemStack itemStack) {
        // Box instance
        if (!ItemNBT.contains(itemStack, "boxId")) {
            return;
        }

        Box box = BoxManager.getBox(ItemNBT.getString(itemStack, "boxId"));
        // Only CLICK_TO_GIFT lets the pick go ahead. Any other status, such as NO_PERMISSION or
        // UNAVAILABLE, plays the error sound and leaves the state as it was.
        GiftPlaceholders.GiftPlaceholder placeholder = GiftPlaceholders.getPlaceholder(player, box);

        // Check status
        if (placeholder != GiftPlaceholders.GiftPlaceholder.CLICK_TO_GIFT) {
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
            return;
        }

        // Choose gift
        PlayerData playerData = PlayerDataManager.getData(player);
        PlayerGifting playerGifting = playerData.getPlayerGifting();
        // The box is kept for processReceiver. update then redraws the same inventory as the
        // player list with the receiver title, because both the title and the contents branch on
        // the gifting state.
        playerGifting.setChosenGift(box);
        playerGifting.setGiftingState(PlayerGifting.GiftingState.CHOOSE_RECEIVER);
        menu.update();
        Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
    }

    /**
     * Process receiver.
     * @param player Player
     */
    private void processReceiver(Player player, ItemStack itemStack) {
        // Receiver instance
        if (!ItemNBT.contains(itemStack, "receiverId")) {
            return;
        }

        String receiverIdString = ItemNBT.getString(itemStack, "receiverId");
        // MenuSendGifts writes this tag from the receiver's UUID string, so it parses.
        // Bukkit.getPlayer returns null when that player is no longer online, which is the case
        // handled next.
        UUID receiverId = receiverIdString != null ? UUID.fromString(receiverIdString) : null;
        Player receiver = receiverId != null ? Bukkit.getPlayer(receiverId) : null;

        // Receiver is null
        if (receiver == null) {
            for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                player.sendMessage(line);
            }

            player.closeInventory();
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
            return;
        }

        PlayerData playerData = PlayerDataManager.getData(player);
        // The box chosen in the gift step does the transfer, the gifting ends and the menu then
        // closes.
        playerData.getPlayerGifting().getChosenGift().giftBox(player, receiver);
        // After this, getPlayerGifting returns null. onClick and MenuSendGifts dereference it, so
        // a new PlayerGifting must be set before this menu is opened again.
        playerData.setPlayerGifting(null);
        player.closeInventory();
        return;
    }

}
