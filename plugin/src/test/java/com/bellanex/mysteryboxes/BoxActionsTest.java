/*
 * Tests openings and cancelled actions end to end on one shared host server. start() writes a box
 * and its loot group into a fresh folder before the server starts. Each test makes a vault with
 * vault(), sets its player's data directly, clicks through the vault menu and then waits in game
 * time. The results are read back from PlayerData, the Vault's action state and entities(), which
 * counts whatever the opening leaves behind in the world.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.events.plugin.BoxCraft.PlayerBoxCraftEvent;
import com.bellanex.mysteryboxes.events.plugin.BoxOpen.PlayerBoxOpenEvent;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginData;

import host.HostServer;

/**
 * Opening at a vault, and the cancelled opening and crafting, driven through the vault menu as a player does. One server for the
 * class (the plug-in's statics outlive a restart in one JVM); each test has its own player and vault.
 */
class BoxActionsTest {
    /**
     * Started once in start() and stopped in stop(), so no test may stop it.
     */
    private static HostServer server;

    @BeforeAll
    static void start() {
        File folder = Host.folder();
        // The box assigns only the gem loot, with chance 1, so every box opened yields a Gem. As a
        // duplicate the Gem gives 40 dust. Discovering it runs a console command that adds one
        // gem-box gift, and it broadcasts a line naming the finder.
        Host.write(folder, "config/boxes/gem-box.yml", """
                box-settings:
                  enabled: true
                  name: "Gem Box"
                  type: CHEST
                opening-settings:
                  can-be-opened: true
                  loots-assigned:
                    - "id{gem} | chance{1}"
                """);
        Host.write(folder, "config/loots/gem-loot-group.yml", """
                loot-creator:
                  gem:
                    name: "Gem"
                    drop-duplicate: true
                    box-appearance:
                      data: "EMERALD;0"
                    loot-discovered:
                      commands:
                        - "mysteryboxes addgifts {PLAYER} gem-box 1"
                    loot-duplicated:
                      dust-to-give: 40
                events-settings:
                  loot-discovered:
                    send-broadcasts:
                      - "{PLAYER} found {LOOT_NAME}"
                """);
        server = Host.start(folder);
        // Bea stays online through the class without op, as the bystander who receives broadcasts
        // such as the found line checked in the first test.
        server.run("join Bea");
    }

    @AfterAll
    static void stop() {
        server.run("stop");
    }

    /** The player joins as op, makes a vault at x 64 0 and opens its menu. */
    private static Vault vault(String name, int x) {
        server.run("join " + name + " op");
        server.run("setblock " + x + " 64 0 chest");
        server.run(name + ": /mb dev vaulteditor");
        server.run("block " + name + " right " + x + " 64 0");
        server.run("wait 1.5");
        server.run("block " + name + " right " + x + " 64 0");
        // The vault is looked up by its chest's block location, so tests can read its action state
        // later.
        return VaultData.getVault(new Location(server.getWorld("world"), x, 64, 0));
    }

    private static PlayerData data(String name) {
        return PlayerDataManager.getData(server.player(name).self());
    }

    /** Entities other than players and vault holograms. */
    private static long entities() {
        // Vault holograms carry the plugin's ENTITY_REMOVE key in their persistent data, which is
        // how the filter leaves them out.
        NamespacedKey hologram = PluginData.ENTITY_REMOVE.toNamespacedKey();
        return server.getWorld("world").getEntities().stream()
                .filter(entity -> !(entity instanceof Player) && !entity.getPersistentDataContainer().has(hologram, PersistentDataType.STRING))
                .count();
    }

    @Test
    void standardOpeningOfTwoBoxesClaimsEachLoot() {
        Vault vault = vault("Alex", 0);
        PlayerData alex = data("Alex");
        // The data is set directly rather than by command: two gem boxes, time box level 1 and
        // dust collector level 3.
        alex.setBoxes("gem-box", 2);
        alex.setUpgrade(Upgrade.TIME_BOX, 1);
        alex.setUpgrade(Upgrade.DUST_COLLECTOR, 3);

        // In the vault menu, 20 and then 10 choose the gem box. In the opening menu that follows,
        // 24 raises the count to 2 and 30 starts the opening.
        server.run("click Alex 20");
        server.run("click Alex 10");
        server.run("click Alex 24");
        server.run("click Alex 30");
        server.run("wait 2");
        assertEquals(VaultAction.OPENING, vault.getVaultAction());
        assertTrue(entities() > 0, "the big box stands at the vault");

        // One box gives the new Gem and the other a duplicate. The duplicate's 40 dust plus the
        // 30% bonus of collector level 3 makes 40 × 1.3 = 52, and that is all of Alex's dust
        // afterwards.
        List<String> later = server.run("wait 13");
        assertTrue(has(later, "[Alex] MYSTERY BOXES - Gem Box"));
        assertTrue(has(later, "+ Gem NEW!"));
        assertTrue(has(later, "+ Gem (duplicate, +52 dust)"), "duplicate dust with the 30% collector bonus");
        assertTrue(has(later, "Duplicates gave you 52 Mystery Dust."));
        assertTrue(has(later, "[Bea] Alex found Gem"));
        assertEquals(0, alex.getBoxes("gem-box"));
        // The gift can only come from the console command of the discovered loot.
        assertEquals(1, alex.getGifts("gem-box"), "the discovered loot's console command ran");
        assertEquals(52, alex.getDust());
        assertEquals(2, alex.getStatistics().get(StatisticType.BOXES_OPENED));
        assertTrue(alex.getTimestamps().get(TimestampType.BOX_OPEN) > 0);
        assertEquals(2, alex.getHistoryList().size());
        assertTrue(alex.isLootDiscovered(LootManager.getLoot("gem")));
        // Both the vault and the player must be released from the opening.
        assertNull(vault.getVaultAction());
        assertNull(alex.getVaultAction());
        assertEquals(0, entities(), "every box and hologram is removed");
    }

    @Test
    void themedOpeningsPlayTheSongStopOnceAndRestoreTheVault() {
        Vault vault = vault("Dan", 100);
        PlayerData dan = data("Dan");
        dan.setBoxes("common-box", 1);
        dan.setChosenTheme(Theme.HOLIDAY);
        dan.setChosenSongId("radio");
        // Gus opens at his own vault at the same time, so two themed openings overlap. His QUAKE
        // theme is the one whose end message is counted below.
        vault("Gus", 500);
        data("Gus").setBoxes("common-box", 1);
        data("Gus").setChosenTheme(Theme.QUAKE);

        server.run("click Dan 20");
        server.run("click Dan 10");
        server.run("click Dan 30");
        server.run("click Gus 20");
        server.run("click Gus 10");
        server.run("click Gus 30");
        server.run("wait 4");
        assertFalse(server.player("Dan").blockChanges().isEmpty(), "the theme's terrain is shown");
        assertTrue(server.getWorld("world").getEntities().stream().anyMatch(entity -> entity instanceof Snowball));
        assertTrue(server.player("Dan").heard().contains("radio"));

        server.run("wait 14");
        assertEquals(0, dan.getBoxes("common-box"));
        // An empty map of client-side block changes means no shown block is left over after the
        // opening.
        assertEquals(Map.of(), server.player("Dan").blockChanges(), "terrain and vault block restored");
        assertTrue(server.player("Dan").heard().contains("stop radio"));
        assertNull(vault.getVaultAction());
        assertEquals(0, entities());
        // Exactly one ROUND OVER line must reach Gus, even though two themed openings ran at once.
        assertEquals(1, server.player("Gus").received().stream().filter(line -> line.contains("ROUND OVER")).count(), "the theme stops once");
    }

    /** Another plug-in's listener that cancels Fay's openings and crafts. */
    public static class Canceller implements Listener {
        /**
         * LOW runs before NORMAL handlers, so those see the cancelled state. Passing false for
         * other players also clears any cancellation set by an earlier LOWEST handler.
         */
        @EventHandler(priority = EventPriority.LOW)
        public void onOpen(PlayerBoxOpenEvent event) {
            event.setCancelled(event.getPlayer().getName().equals("Fay"));
        }

        @EventHandler(priority = EventPriority.LOW)
        public void onCraft(PlayerBoxCraftEvent event) {
            event.setCancelled(event.getPlayer().getName().equals("Fay"));
        }
    }

    @Test
    void anotherPluginCancelsOpeningAndCrafting() {
        Vault vault = vault("Fay", 400);
        // Bukkit ties every listener to an owning plugin, so ProtocolLib's plugin object serves as
        // owner. Nothing unregisters the listener, so it stays in place for the later tests of the
        // class.
        server.getPluginManager().registerEvents(new Canceller(), server.getPluginManager().getPlugin("ProtocolLib"));
        PlayerData fay = data("Fay");
        fay.setBoxes("common-box", 1);
        fay.setDust(300);

        // An opening is tried with 20, 10 and 30. Then the vault is right-clicked again, and 22
        // followed by 10 tries a craft.
        server.run("click Fay 20");
        server.run("click Fay 10");
        server.run("click Fay 30");
        server.run("block Fay right 400 64 0");
        server.run("click Fay 22");
        server.run("click Fay 10");
        server.run("wait 1");
        // Both actions were cancelled, so no action is held and the box and the 300 dust are
        // untouched.
        assertNull(vault.getVaultAction());
        assertNull(fay.getVaultAction());
        assertEquals(1, fay.getBoxes("common-box"));
        assertEquals(300, fay.getDust());
    }
}
