/*
 * Handles clicks in the admin vault manager menu. A clicked item tagged with a vault id either
 * deletes that vault through the editor on PICKUP_HALF or teleports the player onto it on any
 * other action, and the menu closes first in both cases. Page trigger items move the shared menu
 * builder one page and redraw it. Either editor toggle item flips the player's editor mode.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.core.vaults.editor.EditorHandler;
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

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventVaultManager implements MenuEvent {

    @Override
    public void onClick(final InventoryClickEvent e) {
        final Player player = (Player) e.getWhoClicked();
        final PlayerData playerData = PlayerDataManager.getData(player);
        // The open menu builder that MenuVaultManager draws into; page clicks change it and redraw
        // it in place.
        final MenuBuilder menuBuilder = MenuDataManager.getData(player).getMenu();

        final ItemStack itemStack = e.getCurrentItem();

        if (ItemNBT.contains(itemStack, "vaultId")) {
            // The tag holds the vault's UUID as text, set by MenuVaultManager when it drew the
            // slot.
            final Vault vault = VaultData.getVault(UUID.fromString(ItemNBT.getString(itemStack, "vaultId")));

            // An id whose vault no longer exists is ignored.
            if (vault == null) {
                return;
            }

            if (e.getAction() == InventoryAction.PICKUP_HALF) {
                player.closeInventory();

                EditorHandler.removeVault(player, vault.getLocation());

            } else {
                player.closeInventory();

                // Adding 0.5 on X and Z and 1 on Y puts the player at the block's centre, one
                // block up.
                player.teleport(vault.getLocation().add(0.5, 1, 0.5));
            }
        }

        if (!ItemNBT.contains(itemStack, "itemTrigger")) {
            return;
        }

        final String itemTrigger = ItemNBT.getString(itemStack, "itemTrigger");

        // There is no bounds check here: MenuVaultManager shows the previous button only past page
        // 1 and the next button only while vaults remain.
        if (Objects.equals(itemTrigger, MenuTrigger.PREVIOUS_PAGE.name())) {
            menuBuilder.setPage(menuBuilder.getPage() - 1);
            menuBuilder.update();
            Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
        }
        if (Objects.equals(itemTrigger, MenuTrigger.NEXT_PAGE.name())) {
            menuBuilder.setPage(menuBuilder.getPage() + 1);
            menuBuilder.update();
            Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
        }

        final boolean editorDisabled = Objects.equals(itemTrigger, VaultManagerTrigger.EDITOR_DISABLED.name());
        final boolean editorEnabled = Objects.equals(itemTrigger, VaultManagerTrigger.EDITOR_ENABLED.name());

        // Both toggle items act alike: the stored vault action, not the item clicked, decides
        // between enable and disable.
        if (editorDisabled || editorEnabled) {
            if (playerData.getVaultAction() == VaultAction.EDITOR) {
                EditorHandler.disableEditor(player);

            } else {
                EditorHandler.enableEditor(player);
            }

            player.closeInventory();
        }
    }
}
