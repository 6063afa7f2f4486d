/* Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: a root section read from and written to a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    /**
     * Defaults live in this fixed section, and this stub has no setDefaults or getDefaults to swap
     * or read them as Bukkit does.
     */
    private final MemorySection defaults = new MemorySection() {
    };

    @Override
    protected MemorySection getDefaultSection() {
        return defaults;
    }

    @Override
    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }
}
