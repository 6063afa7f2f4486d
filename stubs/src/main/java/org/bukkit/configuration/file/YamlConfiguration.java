/* Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration: YAML through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    private static Yaml yaml() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setWidth(Integer.MAX_VALUE);
        LoaderOptions loader = new LoaderOptions();
        return new Yaml(new SafeConstructor(loader), new Representer(dumper), dumper, loader);
    }

    public YamlConfigurationOptions options() { return options; }

    /**
     * With copyDefaults on, saving writes each missing non-section default into this configuration
     * through set, so the save changes the stored values, where Bukkit only reads defaults into
     * the output.
     */
    @Override
    public String saveToString() {
        Map<String, Object> values = toMap();
        if (options.copyDefaults()) {
            for (String key : getDefaultSection().getKeys(true)) {
                if (!isSet(key) && !getDefaultSection().isConfigurationSection(key)) set(key, getDefaultSection().get(key));
            }
            values = toMap();
        }
        String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n\n";
        return header + (values.isEmpty() ? "" : yaml().dump(values));
    }

    /**
     * Comments in the text are dropped, so a header in the file is not read back into
     * options().header() as Bukkit does on load.
     */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (RuntimeException exception) {
            throw new InvalidConfigurationException("Invalid YAML: " + exception.getMessage(), exception);
        }
        map.clear();
        if (loaded == null) return;
        if (!(loaded instanceof Map<?, ?> values)) throw new InvalidConfigurationException("Top level is not a map.", null);
        for (Map.Entry<?, ?> entry : values.entrySet()) set(String.valueOf(entry.getKey()), entry.getValue());
    }

    /** An empty configuration when the file is missing or can't be read; a failure is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            config.load(file);
        } catch (Exception exception) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, exception);
        }
        return config;
    }
}
