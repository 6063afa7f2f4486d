/*
 * Shows a per-player stack of invisible armor stand name tags above a vault block. register loads
 * the animations from the vaults config. Each update call parses the configured lines for the
 * online player and swaps in animation frames and placeholders. If the line count is unchanged it
 * renames the existing stands; otherwise it removes them all and spawns a fresh set. remove
 * despawns the stands and stops further updates.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.VaultsValue;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.holograms.animations.HologramAnimation;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.plugin.PluginData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class Hologram {

    private Vault vault;
    /**
     * The player whose data the lines are parsed for; when null, update does nothing.
     */
    private UUID playerId;

    private boolean removed;

    /**
     * One armor stand per shown line, ordered bottom to top to match the reversed order from
     * parseLines.
     */
    private List<ArmorStand> lines;
    private List<HologramAnimation> animations;
    
    public Hologram(Vault vault, UUID playerId) {
        this.vault = vault;
        this.playerId = playerId;

        this.lines = new ArrayList<>();
        this.animations = new ArrayList<>();
    }

    /**
     * Builds one animation per key under animation-builder in the vaults config; a missing file or
     * section leaves the animation list empty.
     */
    public void register() {
        FileConfiguration configFile = ConfigFile.VAULTS.getFileConfig();
        if (configFile == null) {
            return;
        }

        String path = "animation-builder";
        ConfigurationSection section = configFile.getConfigurationSection(path);
        if (section == null) {
            return;
        }

        for (String key : section.getKeys(false)) {
            HologramAnimation animation = new HologramAnimation(key, path + "." + key, configFile);
            animation.register();
            animations.add(animation);
        }
    }

    public void update() {
        // Lines are parsed per player, so an unset or offline player skips the update and keeps
        // the current stands as they are.
        Player player = playerId != null ? Bukkit.getPlayer(playerId) : null;
        if (removed || player == null) {
            return;
        }

        List<String> parsedLines = parseLines(player);
        // While the vault has an action set, the empty list makes clearIfNecessary remove every
        // stand and nothing is respawned, which hides the hologram.
        if (vault.getVaultAction() != null) {
            parsedLines.clear();
        }

        clearIfNecessary(parsedLines);

        // After clearIfNecessary, lines is either empty or the same size as parsedLines, which
        // writeLinesIfNotEmpty relies on for its indexes.
        if (!this.lines.isEmpty()) {
            writeLinesIfNotEmpty(parsedLines);
        } else {
            writeLinesIfEmpty(parsedLines);
        }
    }

    private List<String> parseLines(Player player) {
        List<String> parsedLines = new ArrayList<>();
        configLines:
        for (String line : ConfigParser.getStringList(VaultsValue.HOLOGRAM_LINES)) {
            for (HologramAnimation animation : animations) {
                // An animation without a current frame stops parsing of the remaining lines
                if (animation.getDisplay() == null) {
                    break configLines;
                }

                String placeholder = "{ANIMATION_[" + animation.getId() + "]}";
                if (!line.contains(placeholder)) {
                    continue;
                }

                // A player failing the animation's data checks drops the whole line, not just the
                // placeholder.
                if (!animation.validateData(player)) {
                    line = null;
                    break;
                }

                line = line.replace(placeholder, animation.getDisplay());
            }

            if (line == null) {
                continue;
            }

            parsedLines.add(GeneralPlaceholders.translate(player, line));
        }

        // Reversed because stands are spawned upward from index 0, so the first configured line
        // ends up on top.
        Collections.reverse(parsedLines);
        return parsedLines;
    }

    private void clearIfNecessary(List<String> parsedLines) {
        // The same count means the existing stands are reused and renamed. Any change removes them
        // all: for example, 3 stands but only 2 lines after an animation check fails removes all
        // 3, and 2 are spawned fresh.
        if (parsedLines.size() == this.lines.size()) {
            return;
        }

        boolean failed = false;

        for (ArmorStand line : this.lines) {
            if (line.isDead()) {
                failed = true;
            }

            line.remove();
        }

        if (failed) {
            Main.getPlugin().getLogger().log(Level.WARNING, "HOLOGRAM: One of the line entities was already dead before it was removed.");
        }

        this.lines.clear();
    }

    private void writeLinesIfNotEmpty(List<String> parsedLines) {
        boolean failed = false;

        for (int i = 0; i < parsedLines.size(); i++) {
            ArmorStand line = this.lines.get(i);

            if (line.isDead()) {
                failed = true;
            }

            String translatedLine = parsedLines.get(i);
            line.setCustomName(translatedLine);
            // An empty line keeps its stand but hides the name, so the other lines keep their
            // heights.
            line.setCustomNameVisible(!translatedLine.isEmpty());
        }

        if (failed) {
            Main.getPlugin().getLogger().log(Level.WARNING, "HOLOGRAM: One of the line entities is dead and it shouldn't be.");
        }
    }

    private void writeLinesIfEmpty(List<String> parsedLines) {
        boolean failed = false;

        for (int i = 0; i < parsedLines.size(); i++) {
            // The stand is centred on the block, and line i sits at 0.3*(i+1) - 1.5 above the
            // block corner; with three lines the y offsets are -1.2, -0.9 and -0.6.
            Location location = this.vault.getLocation().getBlock().getLocation().add(0.5, -1.5 + (0.3 * (i + 1)), 0.5);
            ArmorStand hologramEntity = location.getWorld().spawn(location, ArmorStand.class);
            if (hologramEntity.isDead()) {
                failed = true;
            }

            String translatedLine = parsedLines.get(i);
            hologramEntity.setCustomName(translatedLine);
            hologramEntity.setCustomNameVisible(!translatedLine.isEmpty());
            hologramEntity.setVisible(false);
            hologramEntity.setGravity(false);
            hologramEntity.setRemoveWhenFarAway(false);
            // Tags the stand with the vault's id under the plugin's entity-remove key.
            hologramEntity.getPersistentDataContainer().set(PluginData.ENTITY_REMOVE.toNamespacedKey(), PersistentDataType.STRING, this.vault.getVaultId().toString());

            this.lines.add(hologramEntity);
        }

        if (failed) {
            Main.getPlugin().getLogger().log(Level.WARNING, "HOLOGRAM: One of the line entities is dead right after being spawned.");
        }
    }

    public Vault getVault() {
        return this.vault;
    }

    public UUID getPlayerId() {
        return this.playerId;
    }

    public List<ArmorStand> getLines() {
        return this.lines;
    }

    public List<HologramAnimation> getAnimations() {
        return this.animations;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    /**
     * The stands stay in lines, but the removed flag makes every later update return early.
     */
    public void remove() {
        for (ArmorStand line : this.lines) {
            line.remove();
        }
        
        this.removed = true;
    }
}
