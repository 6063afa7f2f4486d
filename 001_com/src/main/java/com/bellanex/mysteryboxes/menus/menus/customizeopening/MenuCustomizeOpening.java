/*
 * Builds the customize-opening menu, where a player picks how many copies of the chosen Mystery
 * Box to open at once. update() checks that a vault and a box are chosen and works out the limits
 * from the owned count and the TIME_BOX upgrade. It then fills the layout slots with box items,
 * unlocked placeholders and locked placeholders, and shows one variant of each open-less and
 * open-more button. MenuEventCustomizeOpening repeats the same limit math when a click changes the
 * count, then calls update() again.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.CustomizeOpeningMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import utils.ItemUtils;

public class MenuCustomizeOpening extends MenuBuilder implements Listener {

    @Override
    public Menu getMenu() { return Menu.CUSTOMIZE_OPENING; }

    public MenuCustomizeOpening(Player player) { super(player); }

    @Override
    public void update() {
        Menu.updateName(player, this);
        FileConfiguration fileConfiguration = getMenu().getConfig();
        if (fileConfiguration == null) return;
        // These configured builders serve two purposes: builders with a BOX_SLOT trigger are moved
        // to each layout slot, and all other builders are built once as buttons.
        List<ItemBuilder> itemBuilders = Menu.getItems(ItemDisplay.MENU, fileConfiguration, player, inventory);
        List<Object> clearExceptions = new ArrayList<>();
        // Each 'X' cell of the configured layout gives one inventory slot, and the list index is
        // the position counted by the box-slot loop below.
        List<Integer> slotLayout = Menu.getLayout('X', ConfigParser.getStringList(CustomizeOpeningMenuValue.LAYOUT_SLOT_LAYOUT));

        OpeningData openingData = playerData.getOpeningData();
        Box chosenBox = openingData.getChosenBox();
        boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);

        // These early returns skip the item collection and slot clearing at the end, so only the
        // warning sign at slot 22 is placed.
        if (openingData.getChosenVault() == null) {
            ItemStack item = ItemUtils.getItem(Material.OAK_SIGN, 1, true, "§c⚠ Invalid Mystery Vault", Arrays.asList(
                    "§7This menu can only be accessed",
                    "§7by clicking on a Mystery Vault."
            ));
            inventory.setItem(22, item);
            return;
        }

        if (chosenBox == null) {
            ItemStack item = ItemUtils.getItem(Material.OAK_SIGN, 1, true, "§c⚠ Invalid Mystery Box", Arrays.asList(
                    "§7Go back to the Open Boxes menu",
                    "§7and choose your Mystery Box."
            ));
            inventory.setItem(22, item);
            return;
        }

        int boxesOwned = playerData.getBoxes(chosenBox);
        int boxesToOpen = openingData.getBoxesToOpen();

        // Both stay 0 when no TIME_BOX data exists, which leaves one box slot and a maximum of one
        // box per opening.
        int timeBoxUnlock = 0;
        int boxSlots = 0;

        UpgradeData timeBoxData = UpgradeManager.getData(Upgrade.TIME_BOX);
        if (timeBoxData != null) {
            TimeBoxUpgrade timeBoxUpgrade = (TimeBoxUpgrade) timeBoxData.getInterface();
            // The bonus is rounded to a whole count of extra boxes, so a bonus of 2.6 becomes 3
            // and allows opening 4 boxes at once.
            timeBoxUnlock = (int) Math.round(timeBoxUpgrade.getBonus(player));
            boxSlots = timeBoxUpgrade.getMaxSlots();
        }

        // With UNLOCK_BOXES on, the owned count is raised to the upgrade limit, so owning 1 box
        // with timeBoxUnlock 2 is treated as owning 3.
        if (unlockBoxes) {
            if (boxesOwned < timeBoxUnlock + 1) {
                boxesOwned = timeBoxUnlock + 1;
            }
        }

        // This sets a one-time starting count of min(owned, timeBoxUnlock + 1) when the count is
        // below both. For example, owned 5, unlock 2 and toOpen 1 give 3.
        if (menuData.isAdjustBoxes() && boxesToOpen < boxesOwned && boxesToOpen < timeBoxUnlock + 1) {
            boxesToOpen = boxesOwned;
            if (boxesToOpen > timeBoxUnlock + 1) {
                boxesToOpen = timeBoxUnlock + 1;
            }
            openingData.setBoxesToOpen(boxesToOpen);
        }
        // The flag is cleared so that updates triggered by clicks keep the player's chosen count
        // instead of resetting it.
        menuData.setAdjustBoxes(false);

        // placed counts the filled positions, up to boxSlots + 1 or the layout size, whichever is
        // smaller. With boxSlots 4, unlock 2 and toOpen 1, position 0 gets a box, positions 1 and
        // 2 are unlocked and positions 3 and 4 are locked.
        int placed = 0;
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (placed >= boxSlots + 1) break;
            if (placed >= slotLayout.size() || slot >= slotLayout.size()) break;

            ItemStack item = BoxItemBuilder.getItem(player, chosenBox, true);

            if (placed < boxesToOpen) {
                inventory.setItem(slotLayout.get(slot), item);
                clearExceptions.add(slotLayout.get(slot));
                placed++;
                continue;
            }

            // Positions beyond the chosen count but within the upgrade limit show the unlocked
            // placeholder. placed goes up once for each matching builder that is built.
            if (placed <= timeBoxUnlock) {
                for (ItemBuilder itemBuilder : itemBuilders) {
                    if (!itemBuilder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED)) continue;
                    itemBuilder.setSlot(slotLayout.get(slot));
                    itemBuilder.build();
                    clearExceptions.add(slotLayout.get(slot));
                    placed++;
                }
                continue;
            }

            for (ItemBuilder itemBuilder : itemBuilders) {
                if (!itemBuilder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)) continue;
                itemBuilder.setSlot(slotLayout.get(slot));
                itemBuilder.build();
                clearExceptions.add(slotLayout.get(slot));
                placed++;
            }
        }

        for (ItemBuilder itemBuilder: itemBuilders) {
            if (itemBuilder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED)) continue;
            if (itemBuilder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)) continue;

            // This is true only for counts of 2 or more, which picks the usable open-less button.
            // The same test in the click handler allows a decrement.
            boolean moreThanZero = boxesToOpen > 1;

            if (!moreThanZero && itemBuilder.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE)) continue;
            if (moreThanZero && itemBuilder.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE)) continue;

            // This is true when one more box is still allowed by ownership, upgrade bonus and slot
            // count. For example, toOpen 2, owned 5, unlock 2 and slots 4 show the usable
            // open-more button.
            boolean moreThanLimit = boxesToOpen < boxesOwned && boxesToOpen <= timeBoxUnlock && boxesToOpen <= boxSlots;

            if (!moreThanLimit && itemBuilder.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE)) continue;
            if (moreThanLimit && itemBuilder.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE)) continue;

            itemBuilder.build();
            clearExceptions.add(itemBuilder);
        }

        // Set the menu item collection
        this.items.clear();
        // The item collection is replaced with the placed slots and built buttons, which are also
        // the entries Menu.clear keeps.
        this.items.addAll(clearExceptions);

        // Clear slots
        Menu.clear(inventory, clearExceptions);
    }

    @Override
    public int getRows() {
        // The row count is capped at 6, and any zero or negative config value falls back to 6, so
        // 9 gives 6 and 0 gives 6.
        int rows = Math.min(ConfigParser.getInt(CustomizeOpeningMenuValue.MENU_ROWS), 6);
        if (rows <= 0) rows = 6;
        return rows;
    }

    @Override
    public String getTitle() {
        // The paged title is used only after page 1, and a missing title shows a red warning
        // string instead of null.
        String title = ConfigParser.getString(page > 1 ? CustomizeOpeningMenuValue.TITLE_WITH_PAGES : CustomizeOpeningMenuValue.MENU_TITLE);
        if (title != null)  {
            title = title.replace("{PAGE}", String.valueOf(page));
        }
        return title == null ? "§c⚠ Title is null" : title;
    }
}
