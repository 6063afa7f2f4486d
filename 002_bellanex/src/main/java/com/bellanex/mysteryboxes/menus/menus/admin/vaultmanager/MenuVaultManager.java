/*
 * Draws the six-row admin vault manager menu, paged by the inherited page field. update() keeps
 * the one editor toggle item that matches the player's current mode. It then fills this page's
 * share of the configured 'X' layout with vault items that carry placeholders and a vaultId tag,
 * and pads the rest of the layout with empty-slot items. Finally it adds the back button and page
 * buttons and replaces the items list with the result.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.VaultManagerMenuValue;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.handlers.placeholders.VaultPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuVaultManager extends MenuBuilder implements Listener {
 
    public MenuVaultManager(final Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.VAULT_MANAGER;
    }

    @Override
    public int getRows() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "Admin: Vault Manager";
    }

    @Override
    public Menu getReturn() {
        return Menu.ADMIN_TOOLS;
    }

    @Override
    public void update() {
        // The title is refreshed before the config check, so it updates even when no config is
        // loaded.
        Menu.updateTitle(player, this);

        final FileConfiguration config = getMenu().getConfig();

        //Default menu
        if (config == null) {
            return;
        }

        final List<ItemBuilder> stacks = Menu.getItems(config, player, inventory);
        //Holds item builders and raw slot numbers
        final List builders = new ArrayList<>();

        /*
         * Vault layout
         */
        final List<Integer> layout = Menu.parseLayout('X', ConfigParser.getStringList(VaultManagerMenuValue.LAYOUT_VAULT));

        //Editor toggle items
        for (final ItemBuilder itemBuilder : stacks) {
            // EDITOR_DISABLED is kept only while the player is out of editor mode, and
            // EDITOR_ENABLED only while in it. Every other configured item is dropped here.
            boolean removeItem = false;

            if (itemBuilder.equalsTrigger(VaultManagerTrigger.EDITOR_DISABLED)) {
                if (playerData.getVaultAction() == VaultAction.EDITOR) {
                    removeItem = true;
                }
            }
            if (itemBuilder.equalsTrigger(VaultManagerTrigger.EDITOR_ENABLED)) {
                if (playerData.getVaultAction() != VaultAction.EDITOR) {
                    removeItem = true;
                }
            }
            if (!itemBuilder.equalsTrigger(VaultManagerTrigger.EDITOR_DISABLED)
            && !itemBuilder.equalsTrigger(VaultManagerTrigger.EDITOR_ENABLED)) {
                removeItem = true;
            }

            if (removeItem) {
                continue;
            }

            itemBuilder.build();
            builders.add(itemBuilder);
        }

        int lootIndex = -1;
        int layoutIndex = -1;

        //First entry index of this page
        int lootMin = layout.size() * (page - 1);

        // With 28 slots, page 2 gives lootMin 29, so the skip test drops indices below 28 and the
        // 29th vault lands in the first slot. On page 1 the threshold is -1 and nothing is
        // skipped.
        if (page > 1) {
            lootMin += 1;
        }

        //Add all vaults
        for (final Vault vault : VaultData.getList()) {
            ItemBuilder cache = null;

            //Builder item stack
            for (final ItemBuilder builder : Menu.getItems(config, player, inventory)) {
                if (builder.equalsTrigger(VaultManagerTrigger.VAULT_SLOT)) {
                    cache = builder;
                }
            }

            // Builders are fetched again for each vault, and the last VAULT_SLOT item wins.
            // Without one, no vault is drawn.
            if (cache == null) {
                break;
            }

            //Count every vault to find the page offset
            lootIndex++;

            if (lootIndex < lootMin - 1) {
                continue;
            }

            layoutIndex++;

            // After this break layoutIndex equals layout.size(), which also stops the empty-slot
            // loop from adding anything.
            if (layoutIndex >= layout.size()) {
                break;
            }

            // lootIndex + 1 is the vault's 1-based position across all pages, not within this
            // page.
            cache.getStackBuilder().setName(VaultPlaceholders.parse(vault, lootIndex + 1, cache.getStackBuilder().getName()));
            cache.getStackBuilder().setLore(VaultPlaceholders.parse(vault, lootIndex + 1, cache.getStackBuilder().getLore()));
            // MenuEventVaultManager reads this tag back to find the clicked vault.
            cache.addTag("vaultId", vault.getVaultId().toString());

            //Set slot
            cache.setSlot(layout.get(layoutIndex));
            cache.build();
            builders.add(cache);
        }

        /*
         * Empty slots
         */
        while (layoutIndex < layout.size()) {
            // layoutIndex starts at the last filled slot, or -1 with no vaults, so each pass steps
            // to the next free layout position before placing an item.
            ItemBuilder builder = null;

            //Builder item stack
            for (final ItemBuilder cache : Menu.getItems(config, player, inventory)) {
                if (cache.equalsTrigger(VaultManagerTrigger.EMPTY_SLOT)) {
                    builder = cache;
                }
            }

            // Without an EMPTY_SLOT item configured, the remaining layout slots are not filled.
            if (builder == null) {
                break;
            }

            layoutIndex++;

            if (layoutIndex >= layout.size()) {
                break;
            }

            //Set slot
            builder.setSlot(layout.get(layoutIndex));
            builder.build();

            builders.add(builder);
        }

        /*
         * Base slots
         */

        //Return
        inventory.setItem(49, MenuTrigger.GO_BACK.itemFromTrigger());
        // In six rows, slot 49 is the middle of the bottom row (5 × 9 + 4). The raw number is
        // stored because this item is set directly rather than through a builder.
        builders.add(49);

        //Pages
        for (final ItemBuilder builder : stacks) {
            // Next shows while vaults remain past this page. With 28 slots and 30 vaults, page 1
            // has 28 < 30 and shows it, while page 2 has 56 and does not.
            if ((page > 1 && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE))
            || (layout.size() * page < VaultData.getList().size() && builder.equalsTrigger(MenuTrigger.NEXT_PAGE))) {
                builder.build();
                builders.add(builder);
            }
        }

        //Set items
        items.clear();
        // The list is cleared first, so entries from the previous page do not remain.
        items.addAll(builders);

        Menu.clearItems(inventory, builders);
    }
}
