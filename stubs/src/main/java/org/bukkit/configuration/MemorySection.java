/* Stand-in for the Bukkit API's org.bukkit.configuration.MemorySection: a section kept in ordered maps. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;

    protected MemorySection() {
        this.parent = null;
        this.name = "";
    }

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    /** The root's defaults, or null. */
    protected MemorySection getDefaultSection() {
        MemorySection parentDefaults = parent == null ? null : parent.getDefaultSection();
        return parentDefaults != null && parentDefaults.get(name) instanceof MemorySection section ? section : null;
    }

    /**
     * Lists only the keys stored here, even when copyDefaults is on, where Bukkit's getKeys also
     * adds the keys of the default section.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection section) {
                for (String key : section.getKeys(true)) keys.add(entry.getKey() + "." + key);
            }
        }
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Looks only at stored values and ignores copyDefaults, unlike Bukkit, where isSet counts a
     * default as set once copyDefaults is on.
     */
    @Override
    public boolean isSet(String path) {
        return getRaw(path) != null;
    }

    public String getCurrentPath() {
        if (parent == null) return "";
        String parentPath = parent.getCurrentPath();
        return parentPath.isEmpty() ? name : parentPath + "." + name;
    }

    @Override
    public String getName() { return name; }

    private Object getRaw(String path) {
        if (path.isEmpty()) return this;
        if (path.startsWith(".")) return getRaw(path.substring(1));
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection section ? section.getRaw(path.substring(dot + 1)) : null;
    }

    @Override
    public Object get(String path) {
        Object value = getRaw(path);
        if (value != null) return value;
        MemorySection defaults = getDefaultSection();
        return defaults == null ? null : defaults.getRaw(path);
    }

    @Override
    public void set(String path, Object value) {
        if (path.startsWith(".")) {
            set(path.substring(1), value);
            return;
        }
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            Object child = map.get(head);
            MemorySection section = child instanceof MemorySection existing ? existing : null;
            if (section == null) {
                if (value == null) return;
                section = new MemorySection(this, head);
                map.put(head, section);
            }
            section.set(path.substring(dot + 1), value);
            return;
        }
        if (value == null) map.remove(path);
        else if (value instanceof Map<?, ?> values) createSection(path, values);
        else map.put(path, value);
    }

    private void createSection(String path, Map<?, ?> values) {
        MemorySection section = (MemorySection) createSection(path);
        for (Map.Entry<?, ?> entry : values.entrySet()) section.set(String.valueOf(entry.getKey()), entry.getValue());
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection owner = this;
        if (dot >= 0) {
            String head = path.substring(0, dot);
            owner = get(head) instanceof MemorySection existing ? existing : (MemorySection) createSection(head);
            path = path.substring(dot + 1);
        }
        MemorySection section = new MemorySection(owner, path);
        owner.map.put(path, section);
        return section;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    /**
     * A stored default is returned ahead of def here, while Bukkit's getString(path, def) skips
     * the defaults and gives def for a missing path.
     */
    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0L;
    }

    @Override
    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0D;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    @Override
    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object item : list) {
            if (item instanceof String || item instanceof Number || item instanceof Boolean || item instanceof Character) {
                result.add(item.toString());
            }
        }
        return result;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * Throws for every section in this stub, while Bukkit's child sections forward the default to
     * their root under the full path.
     */
    @Override
    public void addDefault(String path, Object value) {
        throw new UnsupportedOperationException("Defaults belong to the root configuration");
    }

    /** Plain maps and lists of this section, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            out.put(entry.getKey(), entry.getValue() instanceof MemorySection section ? section.toMap() : entry.getValue());
        }
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + getCurrentPath() + "']";
    }
}
