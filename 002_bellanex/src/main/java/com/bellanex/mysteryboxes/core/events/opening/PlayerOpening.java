/*
 * Holds what a player is about to open, meaning the box and how many, plus the opening event
 * running for them.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.bellanex.mysteryboxes.data.boxes.Box;

public class PlayerOpening {

    private Box boxToOpen;
    private int boxesToOpen;
    private OpenEvent openEvent;

    public Box getBoxToOpen() {
        return boxToOpen;
    }

    public void setBoxToOpen(Box boxToOpen) {
        this.boxToOpen = boxToOpen;
    }

    public int getBoxesToOpen() {
        return boxesToOpen;
    }

    public void setBoxesToOpen(int boxesToOpen) {
        this.boxesToOpen = boxesToOpen;
    }

    /**
     * A cancelled event is dropped when read, so this returns null once cancelEvent has run.
     */
    public OpenEvent getOpenEvent() {
        if (openEvent != null && openEvent.isEventCancelled()) {
            openEvent = null;
        }
        return openEvent;
    }

    public void setOpenEvent(OpenEvent openEvent) {
        this.openEvent = openEvent;
    }
}
