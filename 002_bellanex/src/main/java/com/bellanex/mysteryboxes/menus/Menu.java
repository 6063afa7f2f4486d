/*
 * Lists every plugin menu as a pair of classes: the builder class that draws the inventory and the
 * event class that handles clicks in it. Both are created by reflection each time a menu opens or
 * is clicked. Each constant has its own config file, registered by registerFiles, and a permission
 * check that open runs first. Static helpers work on the builder's item list (ItemBuilders or
 * plain slot numbers): they read items from config, map layout strings to slots, clear unused
 * slots, fill page titles, and tag items with "OPEN_<NAME>" trigger strings that getFromTrigger
 * maps back to a constant.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.menus.admin.MenuAdminTools;
import com.bellanex.mysteryboxes.menus.menus.admin.MenuEventAdminTools;
import com.bellanex.mysteryboxes.menus.menus.admin.alerts.MenuAlerts;
import com.bellanex.mysteryboxes.menus.menus.admin.alerts.MenuEventAlerts;
import com.bellanex.mysteryboxes.menus.menus.admin.songpack.MenuEventSongPack;
import com.bellanex.mysteryboxes.menus.menus.admin.songpack.MenuSongPack;
import com.bellanex.mysteryboxes.menus.menus.admin.songpack.SongPackTrigger;
import com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager.MenuEventVaultManager;
import com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager.MenuVaultManager;
import com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager.VaultManagerTrigger;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.MenuEventCraftBoxes;
import com.bellanex.mysteryboxes.menus.menus.craftboxes.CraftBoxesTrigger;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.MenuEventCustomizeOpening;
import com.bellanex.mysteryboxes.menus.menus.customizeopening.CustomizeOpeningTrigger;
import com.bellanex.mysteryboxes.menus.menus.loothistory.MenuEventLootHistory;
import com.bellanex.mysteryboxes.menus.menus.loothistory.MenuLootHistory;
import com.bellanex.mysteryboxes.menus.menus.loothistory.LootHistoryTrigger;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuEventOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuOpenBoxes;
import com.bellanex.mysteryboxes.menus.menus.openboxes.OpenBoxesTrigger;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuEventSendGifts;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.MenuSendGifts;
import com.bellanex.mysteryboxes.menus.menus.sendgifts.SendGiftsTrigger;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuEventSongs;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuSongs;
import com.bellanex.mysteryboxes.menus.menus.songs.SongsTrigger;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuEventThemes;
import com.bellanex.mysteryboxes.menus.menus.themes.MenuThemes;
import com.bellanex.mysteryboxes.menus.menus.themes.ThemesTrigger;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuEventUpgrades;
import com.bellanex.mysteryboxes.menus.menus.upgrades.MenuUpgrades;
import com.bellanex.mysteryboxes.menus.menus.upgrades.UpgradesTrigger;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuEventVault;
import com.bellanex.mysteryboxes.menus.menus.vault.MenuVault;
import com.bellanex.mysteryboxes.menus.menus.vault.VaultTrigger;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuEventYourProfile;
import com.bellanex.mysteryboxes.menus.menus.yourprofile.MenuYourProfile;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public enum Menu {

    VAULT(MenuVault.class, MenuEventVault.class),
    YOUR_PROFILE(MenuYourProfile.class, MenuEventYourProfile.class),

    OPEN_BOXES(MenuOpenBoxes.class, MenuEventOpenBoxes.class),
    CRAFT_BOXES(MenuCraftBoxes.class, MenuEventCraftBoxes.class),
    SEND_GIFTS(MenuSendGifts.class, MenuEventSendGifts.class),

    CUSTOMIZE_OPENING(MenuCustomizeOpening.class, MenuEventCustomizeOpening.class),
    LOOT_HISTORY(MenuLootHistory.class, MenuEventLootHistory.class),

    THEMES(MenuThemes.class, MenuEventThemes.class),
    UPGRADES(MenuUpgrades.class, MenuEventUpgrades.class),
    SONGS(MenuSongs.class, MenuEventSongs.class),

    ADMIN_TOOLS(MenuAdminTools.class, MenuEventAdminTools.class),
    ALERTS(MenuAlerts.class, MenuEventAlerts.class),
    VAULT_MANAGER(MenuVaultManager.class, MenuEventVaultManager.class),
    SONG_PACK(MenuSongPack.class, MenuEventSongPack.class);

    private final Class<? extends MenuBuilder> builderClass;
    private final Class<? extends MenuEvent> eventClass;

    private Menu(Class<? extends MenuBuilder> builderClass, Class<? extends MenuEvent> eventClass) {
        this.builderClass = builderClass;
        this.eventClass = eventClass;
    }

    /**
     * The constant name lowercased with dashes, for example VAULT_MANAGER gives "vault-manager".
     * The config id, file name and permission all depend on it, so renaming a constant changes all
     * three.
     */
    public String getId() {
        return this.name().toLowerCase().replace("_", "-");
    }

    /**
     * For example LOOT_HISTORY gives "menu_loot-history", the key used with ConfigAPI.
     */
    public String getConfigId() {
        return "menu_" + this.getId();
    }

    /**
     * Returns null when no config is registered under this id, for example before registerFiles
     * has run.
     */
    public FileConfiguration getConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(this.getConfigId());
        return config == null ? null : config.getFileConfig();
    }

    /**
     * Any config already registered under a menu's id is unregistered first, so calling this
     * again, such as on reload, replaces the registration instead of adding a second one. The file
     * is named from the id, for example "vault-manager.yml", under the data folder's config/menus
     * directory.
     */
    public static void registerFiles() {
        for (Menu type : values()) {
            if (type.getConfig() != null) {
                ConfigAPI.unregisterConfig(type.getConfigId());
            }
            String name = type.getId();
    
            ConfigAPI.registerConfig(type.getConfigId(), "menu-", name + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/menus", true, Main.getPlugin());
        }
    }

    /**
     * The permission check comes first: without it, each line of the configured no-permission
     * message is sent and nothing opens. Each builder class must declare a constructor that takes
     * a Player. Any failure while building or opening is logged as a warning and is not thrown
     * again.
     */
    public void open(Player player) {
        if (!this.hasPermission(player)) {
            List<String> noPermissionMessage = ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION);
            for (String message : noPermissionMessage) {
                player.sendMessage(message);
            }
            return;
        }
        try {
            MenuBuilder builder = builderClass.getDeclaredConstructor(Player.class).newInstance(player);
            builder.open(player);
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "MENU: Failed to open "+this.name()+" for "+player.getName(), e);
        }
    }
    public void onClick(InventoryClickEvent e) {
        try {
            // A new event object is made for every click, so event classes need a no-argument
            // constructor and should keep no state between clicks. Exceptions are logged, not
            // passed on.
            MenuEvent event = eventClass.getDeclaredConstructor().newInstance();
            event.onClick(e);
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "MENU: Failed to on click event "+this.name()+" for "+e.getWhoClicked().getName(), exception);
        }
    }

    /**
     * The trigger values this menu's items may name, besides the shared MenuTrigger ones. Menus
     * without their own triggers have none.
     */
    public Enum<?>[] getTriggerValues() {
        return switch (this) {
            case VAULT -> VaultTrigger.values();
            case OPEN_BOXES -> OpenBoxesTrigger.values();
            case CRAFT_BOXES -> CraftBoxesTrigger.values();
            case SEND_GIFTS -> SendGiftsTrigger.values();
            case CUSTOMIZE_OPENING -> CustomizeOpeningTrigger.values();
            case LOOT_HISTORY -> LootHistoryTrigger.values();
            case THEMES -> ThemesTrigger.values();
            case UPGRADES -> UpgradesTrigger.values();
            case SONGS -> SongsTrigger.values();
            case VAULT_MANAGER -> VaultManagerTrigger.values();
            case SONG_PACK -> SongPackTrigger.values();
            default -> new Enum<?>[0];
        };
    }

    /**
     * The first entry is the UNLOCK_MENUS permission as configured. The second replaces its "*"
     * with this menu's id, so a pattern ending in ".*" becomes one ending in ".songs" for SONGS.
     * If there is no "*", both entries are the same.
     */
    public String[] getPermissions() {
        String unlockMenus = PluginPermission.UNLOCK_MENUS.get();
        String unlockMenu = unlockMenus.replace("*", this.getId().toLowerCase());

        return new String[] {unlockMenus, unlockMenu};
    }

    /**
     * Holding either of the two permissions is enough. A target that is not a Player, including
     * null, always passes.
     */
    public boolean hasPermission(Object target) {
        if (target instanceof Player player) {
            String[] permissions = getPermissions();
            return Arrays.stream(permissions).anyMatch(player::hasPermission);
        }
        return true;
    }

    /**
     * The two shorter overloads fill in defaults: no required menu type, and only PICKUP_ALL and
     * PICKUP_HALF count as valid clicks.
     */
    public boolean validateClick(Player player, InventoryClickEvent e) {
        return validateClick(player, null, e);
    }
    public boolean validateClick(Player player, Menu type, InventoryClickEvent e) {
        return validateClick(player, type, e, new InventoryAction[]{
            InventoryAction.PICKUP_ALL, InventoryAction.PICKUP_HALF
        });
    }
    /**
     * A click is accepted only if all of these hold: when type is given, it matches the player's
     * current menu type; the clicked slot holds a non-air item; the clicked inventory is the top
     * (menu) inventory, not the player's own; and the click action is one of the allowed actions.
     */
    public boolean validateClick(Player player, Menu type, InventoryClickEvent e, InventoryAction[] actions) {
        MenuData data = MenuDataManager.getData(player);
        if (type != null && data.getCurrentType() != type) return false;
        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return false;
        
        Inventory clickedInv = e.getClickedInventory();
        if (clickedInv == null || clickedInv != e.getInventory()) return false;
        return Arrays.stream(actions).anyMatch(action -> e.getAction() == action);
    }


    /**
     * Makes one ItemBuilder for each direct child key of the "item-builder" section, in the order
     * getKeys gives them. With no such section it returns Collections.emptyList(), which is
     * immutable, so callers must not add to it.
     */
    public static List<ItemBuilder> getItems(FileConfiguration fc, Player player, Inventory inv) {
        String key = "item-builder";
        ConfigurationSection section = fc.getConfigurationSection(key);
        if (section == null) return Collections.emptyList();

        return section.getKeys(false).stream()
            .map(itemKey -> new ItemBuilder(itemKey, key, fc, player, inv))
            .collect(Collectors.toCollection(() -> new ArrayList<>(section.getKeys(false).size())));
    }


    /**
     * Empties every slot that no entry in items claims. Entries can be Integer slot numbers or
     * ItemBuilders, and both are checked through containsSlot.
     */
    public static void clearItems(Inventory inv, List<?> items) {
        for (int i = 0; i < inv.getSize(); i++) {
            if (containsSlot(i, items)) continue;
            inv.setItem(i, null);
        }
    }


    /**
     * Spaces are removed and the rows are joined into one string, and each position holding
     * slotChar becomes an index. For example, rows "a b c" and "d a f" join to "abcdaf", which
     * gives [0, 4]. These indexes match inventory slots only when every row has exactly nine
     * non-space characters, because menus are nine columns wide.
     */
    public static List<Integer> parseLayout(char slotChar, List<String> rows) {
        StringBuilder layout = new StringBuilder();
        for (String row : rows) {
            layout.append(row.replace(" ", ""));
        }
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < layout.length(); i++) {
            char ch = layout.charAt(i);
            if (ch == slotChar) {
                indexes.add(i);
            }
        }
        return indexes;
    }


    /**
     * On page 1 the page placeholder is removed and the result trimmed. On other pages it is
     * replaced by format with {CURRENT_PAGE} filled in. For example, "Boxes {PAGE_PLACEHOLDER}"
     * with "(Page {CURRENT_PAGE})" gives "Boxes" on page 1 and "Boxes (Page 2)" on page 2. A null
     * title gives a visible warning title.
     */
    public static String parseTitle(String title, String format, int page) {
        if (title == null) return "§c⚠ title=null";
        String pagePlaceholder = "{PAGE_PLACEHOLDER}";

        String newTitle;
        if (page == 1) {
            newTitle = title.replace(pagePlaceholder, "").trim();
        } else {
            newTitle = title.replace(pagePlaceholder, format.replace("{CURRENT_PAGE}", page+""));
        }
        return newTitle;
    }


    /**
     * An inventory's title is fixed when it is created, so a changed title is shown by opening a
     * fresh inventory. If the title already matches, nothing is reopened.
     */
    public static void updateTitle(Player player, MenuBuilder builder) {
        MenuData data = MenuDataManager.getData(player);
        if (player.getOpenInventory().getTitle().equals(builder.getTitle())) return;
        // keepData is set before reopening and MenuBuilder.open sets it back to false after
        // openInventory, so the flag is true only while the old view is being replaced.
        data.setKeepData(true);

        builder.open(player);
    }


    /**
     * Integer entries count as one slot each, and ItemBuilder entries add all their slots. Entries
     * of any other type are ignored.
     */
    public static boolean containsSlot(int slot, List<?> items) {
        List<Integer> slots = new ArrayList<>();
        items.forEach(item -> {
            if (item instanceof Integer s) {
                slots.add(s);
            } else if (item instanceof ItemBuilder buildItem) {
                slots.addAll(buildItem.getSlots());
            }
        });
        return slots.stream().anyMatch(i -> i == slot);
    }


    /**
     * Only the first ItemBuilder in list order that covers the slot runs its commands. Later
     * builders on the same slot do not, and non-ItemBuilder entries are skipped.
     */
    public static void executeCommands(MenuBuilder builder, int slot) {
        for (Object object : builder.getItems()) {
            if (object instanceof ItemBuilder item) {
                if (!item.getSlots().contains(slot)) continue;
                item.executeCommands();
                break;
            }
        }
    }


    /**
     * Stores "OPEN_" followed by the constant name, for example "OPEN_SONG_PACK", in the item's
     * NBT under "itemTrigger". getFromTrigger reads the same form back.
     */
    public void setMenuTrigger(ItemStack item) {
        String playerTrigger = "OPEN_" + this.name();
        ItemNBT.add(item, playerTrigger, "itemTrigger");
    }

    public static void setTrigger(ItemStack item, String trigger) {
        ItemNBT.add(item, trigger, "itemTrigger");
    }

    /**
     * Exact, case-sensitive match on "OPEN_" + constant name. Null or any other string gives null.
     */
    public static Menu getFromTrigger(String trigger) {
        if (trigger == null) return null;
        return Arrays.stream(Menu.values()).filter(
          type -> trigger.equals("OPEN_" + type.name())
        ).findFirst().orElse(null);
    }
}
