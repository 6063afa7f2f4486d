/* Stand-in for the Bukkit API's org.bukkit.plugin.RegisteredServiceProvider: a registered service and who offers it. */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Class<T> service;
    private final Plugin plugin;
    private final T provider;
    private final ServicePriority priority;

    /**
     * The service class is stored, but unlike Bukkit's getService nothing here returns it.
     */
    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.service = service;
        this.provider = provider;
        this.priority = priority;
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }

    public T getProvider() { return provider; }

    public ServicePriority getPriority() { return priority; }
}
