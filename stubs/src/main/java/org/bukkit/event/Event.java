/* Stand-in for the Bukkit API's org.bukkit.event.Event: something listeners are called for. */
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }

    public abstract HandlerList getHandlers();
}
