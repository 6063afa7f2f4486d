/*
 * Holds one loot-history entry for a player: the acquisition time in milliseconds plus the loot
 * and box names. The one-argument constructor stamps a new random id and the current time. The
 * id-taking constructor leaves the time at 0 until readData or a setter fills it.
 */
package com.bellanex.mysteryboxes.handlers.data.loots;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.UUID;

public class HistoryData {

    private PlayerData playerData;
    private UUID historyId;
    private long acquireTime;
    private String lootName;
    private String boxName;
    public HistoryData(PlayerData playerData) {
        this.playerData = playerData;
        this.historyId = UUID.randomUUID();
        this.acquireTime = System.currentTimeMillis();
    }

    public HistoryData(PlayerData playerData, UUID id) {
        this.playerData = playerData;
        this.historyId = id;
    }

    public PlayerData getPlayerData() {
        return this.playerData;
    }

    public UUID getHistoryId() {
        return this.historyId;
    }

    public long getAcquireTime() {
        return this.acquireTime;
    }

    public void setAcquireTime(long acquireTime) {
        this.acquireTime = acquireTime;
    }

    public String getLootName() {
        return this.lootName;
    }

    public void setLootName(String lootName) {
        this.lootName = lootName;
    }

    public String getBoxName() {
        return this.boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    /**
     * Index 0 is the time and index 2 the box name; the loot name is index 1 for three parts and
     * index 4 otherwise. So {"1000","Gem","common"} gives loot Gem and box common, while four
     * parts, or fewer than three, throw.
     */
    public void readData(String[] readStrings) {
        this.acquireTime = Long.parseLong(readStrings[0]);
        this.boxName = readStrings[2];
        if (readStrings.length == 3) {
            this.lootName = readStrings[1];
        } else {
            this.lootName = readStrings[4];
        }
    }
}
