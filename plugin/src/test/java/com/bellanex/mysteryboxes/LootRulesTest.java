/*
 * Writes a box with two loots before start, then checks the opening rules by calling the plug-in's
 * classes directly. It covers weighted rolls, the Treasure Hunter bonus on a valuable loot, the
 * discovered or duplicated state of a loot the player already has, and duplicate dust with the
 * Dust Collector bonus.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.events.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.loots.LootReveal;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/**
 * The rules an opening rests on: weighted loot rolls with the Treasure Hunter bonus, and dust for duplicates.
 */
class LootRulesTest {
    /**
     * Rolls 20000 loots in one call and returns the fraction equal to the given loot. The sample
     * is large enough for the 0.02 tolerance used below.
     */
    private static double share(Player player, Box box, Loot loot) {
        List<Loot> rolled = LootHandler.rollRandomLoots(player, box, 20000);
        return rolled.stream().filter(loot::equals).count() / 20000.0;
    }

    @Test
    void weightsTreasureHunterAndDuplicateDust() {
        File folder = Host.folder();
        // Weights 3 and 1 give rare a share of 1 in 4, or 0.25.
        Host.write(folder, "config/boxes/rules-box.yml", """
                box-settings:
                  enabled: true
                  name: "Rules Box"
                  type: CHEST
                opening-settings:
                  can-be-opened: true
                  loots-assigned:
                    - "id{plain} | chance{3}"
                    - "id{rare} | chance{1}"
                """);
        // plain never drops as a duplicate and gives no dust. rare is valuable, may drop again and
        // gives 40 dust as a duplicate.
        Host.write(folder, "config/loots/rules-loot-group.yml", """
                loot-creator:
                  plain:
                    name: "Plain"
                    drop-duplicate: false
                    box-appearance:
                      data: "DIRT;0"
                    loot-discovered:
                      dust-to-give: 0
                  rare:
                    name: "Rare"
                    valuable: true
                    drop-duplicate: true
                    box-appearance:
                      data: "DIAMOND;0"
                    loot-duplicated:
                      dust-to-give: 40
                """);
        HostServer server = Host.start(folder);
        server.run("join Alex");
        Player alex = server.player("Alex").self();
        PlayerData data = PlayerDataManager.getData(alex);
        Box box = BoxManager.getBox("rules-box");
        Loot plain = LootManager.getLoot("plain");
        Loot rare = LootManager.getLoot("rare");

        assertEquals(0.25, share(alex, box, rare), 0.02, "weights 3 and 1");
        // Upgrade levels are set straight on the data, with no purchase.
        data.setUpgrade(Upgrade.TREASURE_HUNTER, 5);
        // At level 5 rare's weight grows from 1 to 1.5 while plain stays at 3, so rare's share is
        // 1.5/4.5, about 0.33.
        assertEquals(1.5 / 4.5, share(alex, box, rare), 0.02, "+50% on the valuable loot's weight");

        data.getLootDiscovered().add(plain);
        data.getLootDiscovered().add(rare);
        // Both loots are discovered, but plain cannot drop as a duplicate, so it stays DISCOVERED
        // while rare counts as DUPLICATED.
        assertEquals(LootReveal.DISCOVERED, new LootAcquired(plain).getState(alex), "no duplicates for this loot");
        assertEquals(LootReveal.DUPLICATED, new LootAcquired(rare).getState(alex));
        // The state is passed in here, so only the dust rule is tested.
        assertEquals(0, new LootAcquired(plain, LootReveal.DISCOVERED).calculateDustToGive(alex));
        // rare's duplicate dust comes from its loot-duplicated amount of 40.
        assertEquals(40, new LootAcquired(rare, LootReveal.DUPLICATED).calculateDustToGive(alex));
        data.setUpgrade(Upgrade.DUST_COLLECTOR, 5);
        // Dust Collector at level 5 adds half: 40 × 1.5 = 60.
        assertEquals(60, new LootAcquired(rare, LootReveal.DUPLICATED).calculateDustToGive(alex), "+50% dust");
        server.run("stop");
    }
}
