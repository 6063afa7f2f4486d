/* Stand-in for the Bukkit API's org.bukkit.event.entity.EntityExplodeEvent. */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * No blockList or yield here, unlike Bukkit, so listeners can't change which blocks the explosion
 * breaks.
 */
public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Location location;

    public EntityExplodeEvent(Entity what, Location location) {
        super(what);
        this.location = location;
    }

    public Location getLocation() { return location; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
