/*
 * Pairs a drawn loot with how it was revealed, as discovered or duplicated. getLootReveal(Player)
 * resolves it: a loot whose settings disable duplicates is always DISCOVERED, and an unset reveal
 * is derived from the player's discovered loots when a player is given.
 */
package com.bellanex.mysteryboxes.core.events.opening.loots;

import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class LootAcquired {
    private Loot loot;
    private LootReveal lootReveal;

    public LootAcquired(Loot loot){
        this.loot = loot;
    }

    public LootAcquired(Loot loot, LootReveal lootReveal) {
        this.loot = loot;
        this.lootReveal = lootReveal;
    }

    public Loot getLoot() {
        return loot;
    }

    public LootReveal getLootReveal() {
        // Without a player, an unset reveal stays null unless the loot disables duplicates.
        return getLootReveal(null);
    }

    public LootReveal getLootReveal(Player player){
        if(!loot.getLootSettings().dropDuplicate) return LootReveal.DISCOVERED;
        if(lootReveal == null && player != null) return !PlayerDataManager.getData(player).isLootDiscovered(loot) ? LootReveal.DISCOVERED : LootReveal.DUPLICATED;
        else return lootReveal;
    }
}
