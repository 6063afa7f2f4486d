/* Stand-in for the Bukkit API's org.bukkit.event.block.EntityBlockFormEvent. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Extends BlockEvent directly, so there is no getNewState; Bukkit's class extends BlockFormEvent
 * and its constructor also takes the new BlockState.
 */
public class EntityBlockFormEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;

    public EntityBlockFormEvent(Entity entity, Block block) {
        super(block);
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
