/*
 * Lists every menu, pairing each one's builder class with the enum of triggers it accepts, and
 * derives config ids and permission nodes from the constant's name. open checks permission and
 * then creates the builder by reflection. The static helpers are shared by the builders and the
 * click listener: they validate clicks, load ItemBuilders from a config, map layout characters to
 * slots, clear unclaimed slots, reopen on a title change and run an item's commands.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;
import com.bellanex.mysteryboxes.menus.menus.alertsvisibility.MenuAlertsVisibility;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.CraftBoxesTrigger;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.CustomizeOpeningTrigger;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.history.HistoryTrigger;
import com.bellanex.mysteryboxes.menus.menus.history.MenuHistory;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.openboxes.OpenBoxesTrigger;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuSendGifts;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.SendGiftsTrigger;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuSongs;
import com.bellanex.mysteryboxes.menus.menus.songs.SongsTrigger;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuThemes;
import com.bellanex.mysteryboxes.menus.menus.themes.ThemesTrigger;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuUpgrades;
import com.bellanex.mysteryboxes.menus.menus.upgrades.UpgradesTrigger;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuVault;
import com.bellanex.mysteryboxes.menus.menus.vault.VaultTrigger;
import com.bellanex.mysteryboxes.menus.menus.vaultmanager.MenuVaultManager;
import com.bellanex.mysteryboxes.menus.menus.vaultmanager.VaultManagerTrigger;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuYourProfile;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import libraries.ConfigAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public enum Menu {

    VAULT(MenuVault.class, VaultTrigger.class),
    VAULT_MANAGER(MenuVaultManager.class, VaultManagerTrigger.class),
    OPEN_BOXES(MenuOpenBoxes.class, OpenBoxesTrigger.class),
    CRAFT_BOXES(MenuCraftBoxes.class, CraftBoxesTrigger.class),
    SEND_GIFTS(MenuSendGifts.class, SendGiftsTrigger.class),
    CUSTOMIZE_OPENING(MenuCustomizeOpening.class, CustomizeOpeningTrigger.class),
    OPENING_HISTORY(MenuHistory.class, HistoryTrigger.class),
    THEMES(MenuThemes.class, ThemesTrigger.class),
    UPGRADES(MenuUpgrades.class, UpgradesTrigger.class),
    SONGS(MenuSongs.class, SongsTrigger.class),
    YOUR_PROFILE(MenuYourProfile.class, null),
    ALERTS_VISIBILITY(MenuAlertsVisibility.class, null);

    private final Class<? extends MenuBuilder> builderClass;
    /**
     * This is null for menus that have no trigger enum of their own, and getTriggerValues turns
     * that null into an empty array.
     */
    private final Class<? extends Enum<?>> triggerClass;

    Menu(Class<? extends MenuBuilder> builderClass, Class<? extends Enum<?>> triggerClass) {
        this.builderClass = builderClass;
        this.triggerClass = triggerClass;
    }

    public Enum<?>[] getTriggerValues() {
        if (triggerClass == null) return new Enum<?>[0];
        return triggerClass.getEnumConstants();
    }

    /**
     * VAULT_MANAGER becomes "vault-manager", and getConfigId turns that into "menu_vault-manager".
     */
    public String getId() {
        return name().toLowerCase().replace("_", "-");
    }

    public String getConfigId() {
        return "menu_" + getId();
    }

    /**
     * Returns null until registerFiles has registered this menu's config.
     */
    public FileConfiguration getConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());
        if (config == null)
            return null;
        return config.getFileConfig();
    }

    /**
     * Unregisters any config that is already loaded before registering it again, so calling this a
     * second time reloads every menu file from the data folder's config/menus directory.
     */
    public static void registerFiles() {
        for (Menu menu : Menu.values()) {
            if (menu.getConfig() != null) {
                ConfigAPI.unregisterConfig(menu.getConfigId());
            }

            String id = menu.getId();
            ConfigAPI.registerConfig(menu.getConfigId(), "menu-", id + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/menus", true, Main.getPlugin());
        }
    }

    public void open(Player player) {
        if (!this.hasPermission(player)) {
            for (String msg : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION))
                player.sendMessage(msg);
            return;
        }

        // Each builder class needs a constructor that takes a single Player. If the constructor is
        // missing or throws, the stack trace is printed and no menu opens.
        try {
            Constructor<? extends MenuBuilder> constructor = builderClass.getDeclaredConstructor(Player.class);
            MenuBuilder builder = constructor.newInstance(player);
            builder.open(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grants access through the wildcard "mysteryboxes.menu.*" or through the menu's own node,
     * which for OPEN_BOXES is "mysteryboxes.menu.open-boxes".
     */
    public boolean hasPermission(Player player) {
        String everyonePermission = "mysteryboxes.menu.*";
        String permission = everyonePermission.replace("*", "") + this.getId();

        return player.hasPermission(everyonePermission) || player.hasPermission(permission);
    }

    public boolean validateClick(Player player, InventoryClickEvent e) {
        return validateClick(player, null, e);
    }

    /**
     * By default only plain pick-up clicks, PICKUP_ALL and PICKUP_HALF, count as valid.
     */
    public boolean validateClick(Player player, Menu requiredMenu, InventoryClickEvent e) {
        InventoryAction[] validActions = {
            InventoryAction.PICKUP_ALL,
            InventoryAction.PICKUP_HALF
        };
        return validateClick(player, requiredMenu, e, validActions);
    }

    /**
     * Checks do not depend on which constant this is called on. The player must be in requiredMenu
     * when one is given, the clicked slot must hold a non-air item, and the click must land in the
     * event's top inventory rather than the player's own. Finally, the action must be one of
     * validActions.
     */
    public boolean validateClick(Player player, Menu requiredMenu, InventoryClickEvent e, InventoryAction[] validActions) {
        MenuData menuData = MenuDataManager.getData(player);
        if (requiredMenu != null && menuData.getCurrentType() != requiredMenu)
            return false;

        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR)
            return false;

        if (e.getClickedInventory() == null || e.getClickedInventory() != e.getInventory())
            return false;

        boolean validAction = false;
        for (InventoryAction action : validActions) {
            if (e.getAction() == action)
                validAction = true;
        }
        return validAction;
    }

    /**
     * Builds one ItemBuilder for each top-level key under "item-builder". If that section is
     * absent, it returns an empty list.
     */
    public static List<ItemBuilder> getItems(ItemDisplay itemDisplay, FileConfiguration config, Player player, Inventory inventory) {
        ConfigurationSection section = config.getConfigurationSection("item-builder");
        if (section == null)
            return Collections.emptyList();

        return section.getKeys(false)
          .stream()
          .map(itemKey -> new ItemBuilder(itemDisplay, inventory, player, config, itemKey, "item-builder"))
          .collect(Collectors.toCollection(() -> new ArrayList<>(section.getKeys(false).size())));
    }

    /**
     * Removes the spaces from each row and joins the rows, so a character's index becomes its
     * slot. Rows "a b c" and "d a f" give "abcdaf", and key 'a' yields slots [0, 4].
     */
    public static List<Integer> getLayout(char key, List<String> layout) {
        StringBuilder builder = new StringBuilder();
        for (String row : layout) {
            row = row.replace(" ", "");
            builder.append(row);
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < builder.length(); i++) {
            if (builder.charAt(i) == key)
                slots.add(i);
        }
        return slots;
    }

    /**
     * The list mixes plain Integer slots with ItemBuilders, and a builder contributes all of its
     * slots.
     */
    public static boolean containsSlot(int slot, List<Object> menuItems) {
        List<Integer> nbtSlots = new ArrayList<>();
        menuItems.forEach(o -> {
            if (o instanceof Integer i)
                nbtSlots.add(i);
            else if (o instanceof ItemBuilder itemBuilder)
                nbtSlots.addAll(itemBuilder.getSlots());
        });

        return nbtSlots.stream().anyMatch(i -> i == slot);
    }

    /**
     * Empties every slot that no menu item claims, leaving the claimed slots untouched.
     */
    public static void clear(Inventory inv, List<Object> menuItems) {
        for (int slot = 0; slot < inv.getSize(); slot++) {
            if (containsSlot(slot, menuItems))
                continue;
            inv.setItem(slot, null);
        }
    }

    /**
     * Reopens the menu when the shown title no longer matches. keepData is set first so the close
     * event fired by reopening does not discard the player's menu data.
     */
    public static void updateName(Player p, MenuBuilder currentMenu) {
        MenuData data = MenuDataManager.getData(p);
        if (!p.getOpenInventory().getTitle().equals(currentMenu.getTitle())) {
            data.setKeepData(true);
            currentMenu.open(p);
        }
    }

    /**
     * Runs the commands of the first ItemBuilder that covers the slot and stops there.
     */
    public static void executeCommands(MenuBuilder builder, int slot) {
        List<Object> items = builder.getItems();
        for (Object o : items) {
            if (o instanceof ItemBuilder itemBuilder) {
                if (!itemBuilder.getSlots().contains(slot))
                    continue;
                itemBuilder.executeCommands();
                break;
            }
        }
    }
}
