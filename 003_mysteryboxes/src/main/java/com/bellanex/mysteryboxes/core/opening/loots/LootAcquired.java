/*
 * Pairs a loot with a duplicate flag: isDuplicated() returns the stored flag, false with the
 * one-argument constructor, while isDuplicated(Player) returns true only when duplicate checking
 * is on for the loot and the player's data shows it already discovered.
 */
package com.bellanex.mysteryboxes.core.opening.loots;

import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class LootAcquired {

    public LootAcquired(Loot loot) {
        this.loot = loot;
    }
    public LootAcquired(Loot loot, boolean duplicated) {
        this.loot = loot;
        this.duplicated = duplicated;
    }

    private Loot loot;
    private boolean duplicated;

    public Loot getLoot() {
        return loot;
    }
    public boolean isDuplicated() {
        return duplicated;
    }
    public boolean isDuplicated(Player player) {
        if(!loot.getDuplicateSettings().checkForDuplicate) return false;

        return PlayerDataManager.getData(player).isLootDiscovered(loot);
    }

}
