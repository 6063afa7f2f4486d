/*
 * Mutable holder for one player's progress through gifting. It starts in the CHOOSE_GIFT state,
 * with gift and receiver null until set. Setters do no validation, so callers move the state
 * between CHOOSE_GIFT and CHOOSE_RECEIVER themselves.
 */
package com.bellanex.mysteryboxes.core.settings;

import com.bellanex.mysteryboxes.handlers.data.boxes.Box;

import java.util.UUID;

public class GiftingData {

    public static enum GiftingState {
        CHOOSE_GIFT,
        CHOOSE_RECEIVER
    }

    private GiftingState giftingState;
    private Box chosenGift;
    private UUID chosenReceiverId;

    public GiftingData() {
        this.giftingState = GiftingState.CHOOSE_GIFT;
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
