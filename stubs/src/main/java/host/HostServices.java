/* Part of the host stand-in: the services plug-ins register for each other. */
package host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public final class HostServices implements ServicesManager {
    /**
     * Keeps one provider per service, unlike Bukkit, which keeps every registration sorted by
     * priority; a lower-priority registration is dropped here.
     */
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = providers.get(service);
        if (old == null || old.getPriority().compareTo(priority) <= 0) {
            providers.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    @Override
    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(provider -> provider.getPlugin() == plugin);
    }
}
