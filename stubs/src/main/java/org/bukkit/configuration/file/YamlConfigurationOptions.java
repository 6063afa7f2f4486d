/* Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfigurationOptions: the header and copy-defaults switch. */
package org.bukkit.configuration.file;

/**
 * Holds only the header and copyDefaults; Bukkit's options also set the indent and path separator,
 * fixed here at 2 and '.'.
 */
public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;
    private boolean copyDefaults;
    private String header;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public boolean copyDefaults() { return copyDefaults; }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    public String header() { return header; }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
