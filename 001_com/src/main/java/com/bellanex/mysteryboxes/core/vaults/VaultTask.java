/*
 * Runs on a repeating server timer that keeps VaultData in step with the vault data file. When
 * holograms are enabled, it also maintains one hologram per player for each nearby vault. Each run
 * first drops vaults whose file entry has gone, then loads entries not yet in the list. It then
 * spawns or removes holograms by distance, clears holograms of offline players, hides each
 * hologram from everyone but its owner and steps its animations. The task cancels itself once the
 * data file is unavailable.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.core.vaults.holograms.HologramData;
import com.bellanex.mysteryboxes.core.vaults.holograms.animations.HologramAnimation;

import java.util.Iterator;
import java.util.UUID;

import libraries.EntityHider;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class VaultTask extends BukkitRunnable {
    private FileConfiguration configFile;

    /**
     * Hologram settings are read once at construction, so a config change only takes effect for a
     * new task.
     */
    private boolean spawnHolograms = ConfigParser.getBoolean(VaultsValue.HOLOGRAM_ENABLED);
    private int renderDistance = ConfigParser.getInt(VaultsValue.HOLOGRAM_RENDER_DISTANCE);
    private EntityHider entityHider = new EntityHider();

    public VaultTask() {
        int refresh = ConfigParser.getInt(VaultsValue.HOLOGRAM_REFRESH_RATE);
        if (refresh <= 0) refresh = 1;
        // Starts immediately and repeats every refresh ticks; a zero or negative setting is raised
        // to 1 so the period is valid.
        this.runTaskTimer(Main.getPlugin(), 0L, refresh);
    }

    @Override
    public void run() {
        // The file is fetched again on every run because removeVaults and createVaults read and
        // write it through this field.
        this.configFile = ConfigFile.VAULT_DATA.getFile();
        if (this.configFile == null) {
            this.cancel();
            return;
        }

        // Removal runs before creation, so stale vaults and their holograms are gone before new
        // entries are loaded and before the hologram passes iterate the list.
        this.removeVaults();
        this.createVaults();

        if (!this.spawnHolograms) return;
        this.spawnHolograms();
        this.clearHolograms();

        this.updateHologramVisibility();
        this.advanceHologramAnimation();
    }

    private void createVaults() {
        this.configFile.getKeys(false).forEach(rawLoc -> {
            final Location vaultLoc = Vault.readLocation(rawLoc);
            // Entries in unloaded worlds are skipped and retried on later runs, after the world
            // has loaded.
            if (vaultLoc == null || VaultData.getVault(vaultLoc) != null) return;

            // An entry without an id gets a fresh random UUID. That id is written back and saved,
            // so the vault keeps the same id on later runs.
            final String vaultId = this.configFile.getString(rawLoc + ".id", UUID.randomUUID().toString());
            this.configFile.set(rawLoc + ".id", vaultId);
            ConfigFile.VAULT_DATA.saveFile();

            VaultData.getList().add(new Vault(vaultId, vaultLoc));
        });
    }

    // Drops loaded vaults whose entry no longer exists in the data file
    private void removeVaults() {
        for (final Iterator<Vault> iterator = VaultData.getList().iterator(); iterator.hasNext();) {
            final Vault vault = iterator.next();
            final String locString = Vault.locationToString(vault.getVaultLoc());
            // A vault is kept while its location key is still in the file;
            // EditorHandler.removeVault erases that key.
            if (this.configFile.contains(locString) && this.configFile.getString(locString) != null) continue;
            // The vault's holograms are unregistered before the vault leaves the list.
            HologramData.unregister(vault);
            iterator.remove();
        }
    }

    private boolean isWithinVaultRange(final Player player, final Vault vault, final double range) {
        if (vault == null) return false;
        // Worlds are compared by reference. Distance is computed only within the same world
        // because Location.distance throws for locations in different worlds.
        final boolean sameWorld = vault.getVaultLoc().getWorld() == player.getWorld();
        final boolean withinDistance = sameWorld && vault.getVaultLoc().distance(player.getLocation()) <= range;
        return sameWorld && withinDistance;
    }

    private void spawnHolograms() {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            for (final Vault vault : VaultData.getList()) {
                final boolean withinVaultRange = this.isWithinVaultRange(player, vault, this.renderDistance);
                // A player counts as having a hologram for this vault when any hologram in the
                // vault's list carries their id.
                final boolean hologramExists = vault.getHolograms().stream().anyMatch(hologram -> hologram.getPlayerId().equals(player.getUniqueId()));
                if (!hologramExists && withinVaultRange) {
                    final Hologram hologram = new Hologram(vault, player.getUniqueId());
                    hologram.register();
                    hologram.update();

                    HologramData.getList().add(hologram);
                    vault.getHolograms().add(hologram);
                }
                if (hologramExists && !withinVaultRange) {
                    // When the player is out of range, every hologram in the global list that this
                    // player owns for this vault is removed from that list and unregistered.
                    // Vaults are matched by id, not by object identity.
                    for (final Iterator<Hologram> iterator = HologramData.getList().iterator(); iterator.hasNext();) {
                        final Hologram hologram = iterator.next();
                        if (!hologram.getPlayerId().equals(player.getUniqueId()) || !hologram.getVault().getVaultId().equals(vault.getVaultId())) continue;
                        iterator.remove();
                        HologramData.unregister(hologram);
                    }
                }
            }
        }
    }

    // Removes holograms of players who went offline
    private void clearHolograms() {
        for (final Iterator<Hologram> iterator = HologramData.getList().iterator(); iterator.hasNext();) {
            final Hologram hologram = iterator.next();
            final Player player = Bukkit.getPlayer(hologram.getPlayerId());
            // Only holograms not yet removed whose player is offline are cleared; Bukkit.getPlayer
            // returns null for players who are not online.
            if (hologram.isRemoved() || player != null) continue;
            iterator.remove();
            HologramData.unregister(hologram);
        }
    }

    // Each hologram is only shown to the player it belongs to
    private void updateHologramVisibility() {
        for (final Hologram hologram : HologramData.getList()) {
            hologram.update();
            for (final Player other : Bukkit.getOnlinePlayers()) {
                // The owner is skipped; every other online player has each line hidden through
                // EntityHider on every run.
                if (other.getUniqueId().equals(hologram.getPlayerId())) continue;

                for (final ArmorStand line : hologram.getLines()) {
                    this.entityHider.hideEntity(other, line);
                }
            }
        }
    }

    private void advanceHologramAnimation() {
        for (final Vault vault : VaultData.getList()) {
            for (final Iterator<Hologram> iterator = vault.getHolograms().iterator(); iterator.hasNext();) {
                final Hologram hologram = iterator.next();

                // Each animation advances one step per run, so animation speed follows the refresh
                // rate.
                for (final HologramAnimation animation : hologram.getAnimations()) {
                    animation.next();
                }
            }
        }
    }

}
