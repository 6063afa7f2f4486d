/* Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: what a plug-in's plugin.yml says. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors;
    private final List<String> depend;
    private final List<String> softDepend;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this(name, version, main, List.of(), List.of(), List.of(), Map.of());
    }

    private PluginDescriptionFile(String name, String version, String main, List<String> authors, List<String> depend,
                                  List<String> softDepend, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.authors = authors;
        this.depend = depend;
        this.softDepend = softDepend;
        this.commands = commands;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing key becomes the text "null" here; Bukkit rejects a description without name,
        // version or main with InvalidDescriptionException.
        this.name = String.valueOf(map.get("name"));
        this.version = String.valueOf(map.get("version"));
        this.main = String.valueOf(map.get("main"));
        // When authors is a list, author is dropped here; Bukkit puts the single author first and
        // then appends the list.
        this.authors = list(map.get("authors"), map.get("author"));
        this.depend = list(map.get("depend"), null);
        this.softDepend = list(map.get("softdepend"), null);
        Object commandMap = map.get("commands");
        this.commands = commandMap == null ? Map.of() : (Map<String, Map<String, Object>>) commandMap;
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Object value, Object single) {
        if (value instanceof List<?> list) return (List<String>) list;
        if (single != null) return List.of(single.toString());
        return Collections.emptyList();
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public String getFullName() { return name + " v" + version; }

    public List<String> getAuthors() { return authors; }

    public List<String> getDepend() { return depend; }

    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
