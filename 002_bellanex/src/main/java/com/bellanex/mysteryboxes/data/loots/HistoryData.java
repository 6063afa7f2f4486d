/*
 * Holds one player's loot-history entry: when a loot was acquired, its name and the box it came
 * from, keyed by a UUID. New entries get a random id and the current time. Stored entries use the
 * second constructor and then readData to fill their fields from split text.
 */
package com.bellanex.mysteryboxes.data.loots;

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

    /**
     * acquireTime stays 0 until readData or setAcquireTime sets it.
     */
    public HistoryData(PlayerData playerData, UUID historyId) {
        this.playerData = playerData;
        this.historyId = historyId;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public UUID getHistoryId() {
        return historyId;
    }

    public long getAcquireTime() {
        return acquireTime;
    }

    public void setAcquireTime(long acquireTime) {
        this.acquireTime = acquireTime;
    }

    public String getLootName() {
        return lootName;
    }

    public void setLootName(String lootName) {
        this.lootName = lootName;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    /**
     * Reads the data of the loot log.
     * @param parts The parts of the data.
     */
    public void readData(String[] parts) {
        // parts[0] must parse as a long, or a NumberFormatException is thrown.
        this.acquireTime = Long.parseLong(parts[0]);
        this.boxName = parts[2];

        // With three parts the layout is [time, loot, box]. Longer arrays take the loot name from
        // index 4 instead. Arrays shorter than three, or of exactly four, throw
        // ArrayIndexOutOfBoundsException.
        if (parts.length == 3) {
            this.lootName = parts[1];
        } else {
            this.lootName = parts[4];
        }
    }
}
