/* Stand-in for the Bukkit API's org.bukkit.plugin.RegisteredListener: one @EventHandler method of a plugin's listener. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final EventPriority priority;
    private final Plugin plugin;
    private final boolean ignoreCancelled;

    /**
     * Unlike Bukkit, which takes an EventExecutor, this calls the handler method directly by
     * reflection.
     */
    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this.listener = listener;
        this.method = method;
        this.priority = priority;
        this.plugin = plugin;
        this.ignoreCancelled = ignoreCancelled;
        method.setAccessible(true);
    }

    public Plugin getPlugin() { return plugin; }

    public EventPriority getPriority() { return priority; }

    public void callEvent(Event event) throws Throwable {
        if (!method.getParameterTypes()[0].isInstance(event)) return;
        if (ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException exception) {
            // This rethrows the handler's own exception; Bukkit wraps a handler failure in an
            // EventException instead.
            throw exception.getCause();
        }
    }
}
