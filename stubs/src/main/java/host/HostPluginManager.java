/*
 * Part of the host stand-in: loads plug-in jars (or class folders) as a server does: reads plugin.yml, creates
 * the main class with its data folder, resources and commands, registers @EventHandler methods and calls them in
 * priority order.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public final class HostPluginManager implements PluginManager {
    private static final ThreadLocal<Loaded> LOADING = new ThreadLocal<>();

    private final HostServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    HostPluginManager(HostServer server) {
        this.server = server;
    }

    /** What a plug-in was loaded with: its plugin.yml, data folder, logger, jar or folder, and commands. */
    public record Loaded(PluginDescriptionFile description, File dataFolder, Logger logger, File source,
                         Map<String, PluginCommand> commands) {
        public InputStream resource(String name) {
            try {
                if (source.isDirectory()) {
                    File file = new File(source, name);
                    return file.isFile() ? new FileInputStream(file) : null;
                }
                ZipFile jar = new ZipFile(source);
                ZipEntry entry = jar.getEntry(name);
                if (entry == null) {
                    jar.close();
                    return null;
                }
                return new java.io.FilterInputStream(jar.getInputStream(entry)) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        jar.close();
                    }
                };
            } catch (IOException exception) {
                return null;
            }
        }

        public PluginCommand command(String name) {
            return commands.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** For the JavaPlugin being created: what the loader set up for it. */
    public static Loaded loading(JavaPlugin plugin) {
        Loaded loaded = LOADING.get();
        if (loaded == null) throw new IllegalStateException("JavaPlugin requires the server's plugin loader");
        return loaded;
    }

    /** Loads a plug-in jar or class folder and calls its onLoad. */
    void load(File source) throws Exception {
        PluginDescriptionFile description;
        try (InputStream stream = new Loaded(null, null, null, source, Map.of()).resource("plugin.yml")) {
            if (stream == null) throw new IllegalArgumentException(source + " has no plugin.yml");
            description = new PluginDescriptionFile(stream);
        }
        Logger logger = Logger.getLogger(description.getName());
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        Loaded loaded = new Loaded(description, new File(new File(server.folder(), "plugins"), description.getName()),
                logger, source, commands);
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        logger.info("Loading " + description.getFullName());
        JavaPlugin plugin;
        LOADING.set(loaded);
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        } finally {
            LOADING.remove();
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            List<String> aliasList = new ArrayList<>();
            if (aliases instanceof List<?> list) list.forEach(alias -> aliasList.add(alias.toString()));
            else if (aliases != null) aliasList.add(aliases.toString());
            Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
            // Only aliases and usage are read from the command's entry; Bukkit also takes its
            // description, permission and permission-message from plugin.yml.
            PluginCommand command = new PluginCommand(entry.getKey(), aliasList, usage == null ? "/" + entry.getKey() : usage.toString(), plugin);
            commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
            server.register(command);
        }
        plugins.put(description.getName(), plugin);
        plugin.onLoad();
    }

    /** Adds a plug-in the host itself provides. */
    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Enables every plug-in whose required plug-ins are there, in load order. */
    void enableAll() {
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            // Missing dependencies are found only here, after the plug-in's onLoad has run, and
            // plug-ins load in the given order; Bukkit sorts plug-ins by their dependencies and
            // does not load one whose dependency is missing.
            List<String> missing = plugin.getDescription().getDepend().stream().filter(name -> !plugins.containsKey(name)).toList();
            if (missing.isEmpty()) enablePlugin(plugin);
            else server.getLogger().severe("Could not load '" + plugin.getName() + "': Unknown/missing dependency plugins: " + missing);
        }
    }

    void disableAll() {
        List<Plugin> reverse = new ArrayList<>(plugins.values());
        java.util.Collections.reverse(reverse);
        reverse.forEach(this::disablePlugin);
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            setEnabled(plugin, true);
        } catch (Throwable throwable) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", throwable);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            setEnabled(plugin, false);
        } catch (Throwable throwable) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), throwable);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    private static void setEnabled(Plugin plugin, boolean enabled) {
        if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(enabled);
        else ((StandIns.StandInPlugin) plugin).setEnabled(enabled);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException
        // with the same message.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        List<Method> methods = new ArrayList<>(List.of(listener.getClass().getMethods()));
        for (Method method : listener.getClass().getDeclaredMethods()) if (!methods.contains(method)) methods.add(method);
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            handlerList(method.getParameterTypes()[0]).register(
                    new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> at = type; at != null && at != Event.class; at = at.getSuperclass()) {
            try {
                Method method = at.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException exception) {
                // look in the superclass
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        throw new IllegalArgumentException("Unable to find handler list for event " + type.getName()
                + ". Static getHandlerList method required!");
    }

    @Override
    public void callEvent(Event event) {
        // No thread check is made; Bukkit throws IllegalStateException when a synchronous event is
        // fired off the main thread or an asynchronous one on it.
        for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
            if (!listener.getPlugin().isEnabled()) continue;
            try {
                listener.callEvent(event);
            } catch (Throwable throwable) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + listener.getPlugin().getDescription().getFullName(), throwable);
            }
        }
    }
}
