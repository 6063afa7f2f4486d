/*
 * Builds the admin list of vaults, one ender chest button per vault, paged over the inner slots of
 * the menu. open sizes the inventory, stores this menu as VAULT_LIST in the player's MenuData and
 * calls update. update computes the vault slots from a fixed mask, fills them with the current
 * page's slice of VaultManager.getVaultList(), tags each button with its vault id for the click
 * listener, then builds the configured buttons.
 */
package com.bellanex.mysteryboxes.menus.menus.vaultlist;

import com.bellanex.mysteryboxes.config.files.menus.VaultListMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuVaultList implements MenuInterface, Listener {

    private Player p;
    private Inventory inventory;
    /**
     * The page is one-based; update shows the slice of the vault list starting at index (page - 1)
     * times the number of vault slots.
     */
    private int page = 1;
    private PlayerData data;
    private MenuData menuData;

    @Override
    public void open(Player p){
        //  Load data
        this.p = p;
        data = PlayerDataManager.getData(p);
        menuData = MenuDataManager.getData(p);

        //  Automatically set required rows in menu.
        int rows = Math.min(ConfigParser.getInt(VaultListMenuValue.MENU_ROWS),6);
        // The row count is clamped: a config value of 4 gives 36 slots, 9 gives 6 rows, and 0 or a
        // negative value falls back to 6 rows.
        if(rows <= 0) rows = 6;

        //  Init menu
        String menuTitle = getTitle();
        // The current type is read before openInventory, so the menu the player came from becomes
        // the previous type.
        MenuType from = menuData.getCurrentType();
        inventory = Bukkit.createInventory(null, rows*9, menuTitle);
        p.openInventory(inventory);
        menuData = MenuDataManager.getData(p);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(from);
        menuData.setCurrentType(MenuType.VAULT_LIST);
        update();
    }

    @Override
    public void update(){
        FileConfiguration config = MenuType.VAULT_LIST.getConfig();
        if(config == null) return;

        //  Reopen GUI when the open title no longer matches the current page title.
        if(!p.getOpenInventory().getTitle().equals(getTitle())){
            // A changed page leaves the old title on screen. keepData stays true while open swaps
            // the view, and inventory and menuData point at the new view for the rest of this
            // call.
            menuData.setKeepData(true);
            open(p);
        }

        //  Get items
        List<MenuItemBuilder> itemBuilders = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, p, inventory);
        List<MenuItemBuilder> containedItems = new ArrayList<>();

        //  Parse items
        List<Integer> skipSlots = new ArrayList<>();

        //  Parse menu filler
        List<Integer> fillerSlots = new ArrayList<>();
        // The mask is read row by row for six rows: 'X' marks a slot used for a vault, and 'O'
        // marks a border slot that gets none.
        StringBuilder menuFiller = new StringBuilder();
        menuFiller.append("OOOOOOOOO");
        menuFiller.append("OXXXXXXXO");
        menuFiller.append("OXXXXXXXO");
        menuFiller.append("OXXXXXXXO");
        menuFiller.append("OXXXXXXXO");
        menuFiller.append("OOOOOOOOO");

        // The loop is capped at the inventory size, so a smaller menu uses only the first rows of
        // the mask. Six rows give 28 vault slots; three rows give 14 (slots 10-16 and 19-25).
        for(int i = 0; i < Math.min(menuFiller.length(), inventory.getSize()); i++){
            char charPosition = menuFiller.charAt(i);
            if(charPosition == 'O') continue;
            fillerSlots.add(i);
        }

        //  Parse vaults
        List<Vault> vaults = VaultManager.getVaultList();
        List<Vault> reversedVaults = new ArrayList<>(vaults);
        Collections.reverse(reversedVaults);

        int iteration = -1;
        int slot = -1;
        // Traced with 28 slots: page 1 gives 0, so no iteration is skipped. Page 2 gives 29 and
        // the loop skips iterations below 28, so the page starts at the 29th vault; page 3 starts
        // at the 57th.
        int calcIteration = (page - 1)*(fillerSlots.size());
        if(page > 1) calcIteration += 1;
        // iteration counts every vault in list order, while slot counts only those placed on this
        // page, and the loop stops once all vault slots are filled.
        for(Vault vault : VaultManager.getVaultList()){
            iteration++;

            if(iteration < (calcIteration - 1)) continue;
            slot++;
            if(slot >= fillerSlots.size()) break;

            // The number shown comes from the vault's position in the list, not from its id.
            String displayName = "§aMystery Vault #" + (iteration + 1);
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add("§7World: §f" + vault.getVaultLoc().getWorld().getName());
            lore.add("§7XYZ: §f" + vault.getVaultLoc().getBlockX() + " §7/ §f" + vault.getVaultLoc().getBlockY() + " §7/ §f" + vault.getVaultLoc().getBlockZ());
            lore.add("");
            lore.add("§7Vault Properties:");
            lore.add("§8• §7Holograms §8- §a" + vault.getVaultHolograms().size());
            lore.add("§8• §7During Opening §8- " + (vault.isDuringOpening() ? "§a§l✔" : "§c§l✘"));
            lore.add("§8• §7During Crafting §8- " + (vault.isDuringCrafting() ? "§a§l✔" : "§c§l✘"));
            lore.add("");
            // Busy vaults, those opening or crafting, show the removal hint struck through plus a
            // warning to wait.
            if(vault.isDuringOpening() || vault.isDuringCrafting()){
                lore.add("§8§m" + "Middle-click to remove!");
                lore.add("§cThis Mystery Vault is busy!");
                lore.add("§cPlease, wait before removal.");
            }
            else lore.add("§e➜" + "Middle-click to remove!");
            lore.add("");
            lore.add("§e➜Left-click to teleport!");

            ItemStack button = ItemUtils.getItem(Material.ENDER_CHEST, 1,
                        true, displayName, lore);
            // The vault id is stored as the "vaultId" tag that the list's click listener resolves
            // back to a vault; NBTEditor.set returns the tagged item, which is why the result is
            // reassigned.
            button = NBTEditor.set(button, vault.getVaultId().toString(), "vaultId");
            inventory.setItem(fillerSlots.get(slot), button);
            // Every filled vault slot is passed to MenuUtils.clearMenu as a slot to skip.
            skipSlots.add(fillerSlots.get(slot));
        }

        //  Parse menu buttons.
        for(MenuItemBuilder itemBuilder : itemBuilders){
            //  Only build items that will be added into the array.
            itemBuilder.build();
            containedItems.add(itemBuilder);
        }

        //  Clear menu.
        MenuUtils.clearMenu(inventory, containedItems, skipSlots);
    }

    public String getTitle(){
        String title = ConfigParser.getString((page <= 1) ? VaultListMenuValue.MENU_TITLE : VaultListMenuValue.TITLE_WITH_PAGES);
        if(title != null) title = title.replace("{PAGE}", String.valueOf(page));
        if(title == null) title = "§c⚠ Title is null";
        return title;
    }

    @Override
    public int getPage(){
        return page;
    }

    @Override
    public void setPage(int page){
        this.page = page;
    }
}
