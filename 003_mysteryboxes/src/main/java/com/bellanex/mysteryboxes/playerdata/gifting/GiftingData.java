/*
 * Holds one player's progress through gifting: the current step, the box chosen as the gift and
 * the chosen receiver's id. A new instance starts at CHOOSE_GIFT with both choices null. The
 * setters change any field at any time without checking the step.
 */
package com.bellanex.mysteryboxes.playerdata.gifting;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;

import java.util.UUID;

public class GiftingData {
    private UUID playerId;
    private GiftingState giftingState;

    private Box chosenGift;
    private UUID chosenReceiverId;

    public GiftingData(UUID playerId) {
        this.playerId = playerId;

        this.giftingState = GiftingState.CHOOSE_GIFT;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public enum GiftingState {
        CHOOSE_GIFT,
        CHOOSE_RECEIVER
    }

    public GiftingState getGiftingState() {
        return giftingState;
    }

    public void setGiftingState(GiftingState giftingState) {
        this.giftingState = giftingState;
    }

    public Box getChosenGift() {
        return chosenGift;
    }

    public void setChosenGift(Box chosenGift) {
        this.chosenGift = chosenGift;
    }

    public UUID getChosenReceiverId() {
        return chosenReceiverId;
    }

    public void setChosenReceiverId(UUID chosenReceiverId) {
        this.chosenReceiverId = chosenReceiverId;
    }
}
