/*
 * Tracks one player's progress through gifting: which step they are on, starting at CHOOSE_GIFT,
 * and the box they picked.
 */
package com.bellanex.mysteryboxes.core.events.gifting;

import com.bellanex.mysteryboxes.data.boxes.Box;

public class PlayerGifting {

    public enum GiftingState {
        CHOOSE_GIFT, CHOOSE_RECEIVER;
    }

    private GiftingState giftingState = GiftingState.CHOOSE_GIFT;
    /**
     * Stays null until setChosenGift is called.
     */
    private Box chosenGift;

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
}
