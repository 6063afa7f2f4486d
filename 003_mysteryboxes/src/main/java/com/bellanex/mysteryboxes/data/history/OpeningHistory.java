/*
 * Holds one record of a mystery box opening for a player: when it happened, which box id, name and
 * block type it came from, and the loot name. Instances are built only inside this package,
 * through OpeningHistoryManager, which also adds each one to the owning player's list.
 */
package com.bellanex.mysteryboxes.data.history;

import com.bellanex.mysteryboxes.data.player.PlayerData;

import java.util.UUID;

import org.bukkit.Material;

public class OpeningHistory {

    private PlayerData playerData;
    private UUID historyId;

    private long acquireTime;
    private String lootName;
    private String boxId;
    private String boxName;
    private Material boxType;

    /**
     * Used for new openings: gives a fresh random id and stamps the current time in epoch
     * milliseconds.
     */
    OpeningHistory(PlayerData playerData) {
        this.playerData = playerData;
        this.historyId = UUID.randomUUID();
        this.acquireTime = System.currentTimeMillis();
    }

    /**
     * Used when loading saved records: keeps the stored id and leaves the time at 0 until a setter
     * fills it.
     */
    OpeningHistory(PlayerData playerData, UUID historyId) {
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

    public Material getBoxType() {
        return boxType;
    }

    public void setBoxType(Material boxType) {
        this.boxType = boxType;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

}
