/*
 * Holds a player's current craft event and drops it once that event has been cancelled.
 */
package com.bellanex.mysteryboxes.core.events.crafting;

public class PlayerCrafting {
    private CraftEvent craftEvent;

    public CraftEvent getCraftEvent() {
        // A cancelled event is cleared here, so callers get null instead of a stale run.
        if (craftEvent != null && craftEvent.isEventCancelled()) craftEvent = null;
        return craftEvent;
    }
    public void setCraftEvent(final CraftEvent e) {
        this.craftEvent = e;
    }
}
