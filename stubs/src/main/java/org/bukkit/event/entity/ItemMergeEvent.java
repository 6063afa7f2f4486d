/* Stand-in for the Bukkit API's org.bukkit.event.entity.ItemMergeEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ItemMergeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Takes only the merging item, unlike Bukkit, whose constructor also takes the target item
     * that its getTarget returns.
     */
    public ItemMergeEvent(Item item) {
        super(item);
    }

    @Override
    public Item getEntity() { return (Item) entity; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
