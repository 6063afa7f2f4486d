/*
 * A repeating task keeps the loaded vault list in step with the vault data config and manages one
 * hologram per player per nearby vault. Each run first drops vaults whose key has left the config,
 * then loads vaults for new keys, so edits to the file show up on the next run. When holograms are
 * enabled, it next spawns or removes holograms by render distance and drops holograms whose owner
 * is offline. It then hides each hologram's entities from every other player and steps the
 * animations. The constructor schedules the task itself, so creating one starts it.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.VaultsValue;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.core.vaults.holograms.HologramData;
import com.bellanex.mysteryboxes.core.vaults.holograms.animations.HologramAnimation;
import com.bellanex.xer.entities.EntityHider;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class VaultTask extends BukkitRunnable {

    private FileConfiguration vaultConfig;
    private boolean enabled;
    private int renderDistance;
    private EntityHider entityHider;

    public VaultTask() {
        enabled = ConfigParser.getBoolean(VaultsValue.HOLOGRAM_ENABLED);
        renderDistance = ConfigParser.getInt(VaultsValue.HOLOGRAM_RENDER_DISTANCE);
        entityHider = new EntityHider();
        int refreshRate = ConfigParser.getInt(VaultsValue.HOLOGRAM_REFRESH_RATE);
        // The refresh rate is the period in ticks; zero or a negative value becomes 1.
        runTaskTimer(Main.getPlugin(), 0L, refreshRate <= 0 ? 1 : refreshRate);
    }

    @Override
    public void run() {
        vaultConfig = ConfigFile.VAULT_DATA.getFileConfig();
        // Without a vault data config the task cancels itself for good.
        if (vaultConfig == null) {
            cancel();
            return;
        }

        removeVaults();
        createVaults();
        if (!enabled) return;
        spawnHolograms();
        removeHolograms();
        updateVisibility();
        processAnimations();
    }

    private void createVaults() {
        vaultConfig.getKeys(false).forEach(entry -> {
            Location location = Vault.readLocation(entry);
            // Keys in unloaded worlds and keys already loaded are skipped.
            if (location == null || VaultData.getVault(location) != null) return;
            // A key without an id gets a random one, which is written back and saved at once so
            // the id stays the same across loads.
            String id = vaultConfig.getString(entry + ".id", UUID.randomUUID().toString());
            vaultConfig.set(entry + ".id", id);
            ConfigFile.VAULT_DATA.saveConfig();
            VaultData.getList().add(new Vault(id, location));
        });
    }

    private void removeVaults() {
        Iterator<Vault> vaultIterator = VaultData.getList().iterator();
        while (vaultIterator.hasNext()) {
            Vault vault = vaultIterator.next();
            String entry = Vault.locationToString(vault.getLocation());
            if (!vaultConfig.contains(entry) || vaultConfig.getString(entry) == null) {
                // The vault's holograms are unregistered before the vault leaves the list.
                HologramData.unregister(vault);
                vaultIterator.remove();
            }
        }
    }

    private boolean isWithinRange(Player player, Vault vault, double range) {
        if (vault == null) return false;
        // Worlds are compared by identity, so a vault in another world is never in range, and
        // distance() is never called across worlds, where it would throw.
        boolean isWorld = vault.getLocation().getWorld() == player.getWorld();
        return isWorld && vault.getLocation().distance(player.getLocation()) <= range;
    }

    private void spawnHolograms() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            for (Vault vault : VaultData.getList()) {
                boolean within = isWithinRange(player, vault, renderDistance);
                boolean has = vault.getHolograms().stream().anyMatch(hologram -> hologram.getPlayerId().equals(player.getUniqueId()));
                if (!has && within) {
                    // A new hologram is registered and updated before it is added to both the
                    // global list and the vault's list.
                    Hologram hologram = new Hologram(vault, player.getUniqueId());
                    hologram.register();
                    hologram.update();
                    HologramData.getList().add(hologram);
                    vault.getHolograms().add(hologram);
                }

                if (has && !within) {
                    Iterator<Hologram> holograms = HologramData.getList().iterator();
                    while(holograms.hasNext()) {
                        Hologram hologram = holograms.next();
                        // The hologram is matched by both owner and vault id, so the player's
                        // holograms at other vaults stay.
                        if (hologram.getPlayerId().equals(player.getUniqueId()) && hologram.getVault().getVaultId().equals(vault.getVaultId())) {
                            holograms.remove();
                            HologramData.unregister(hologram);
                        }
                    }
                }
            }
        }
    }

    private void removeHolograms() {
        Iterator<Hologram> iterator = HologramData.getList().iterator();
        while (iterator.hasNext()) {
            Hologram hologram = iterator.next();
            Player player = Bukkit.getPlayer(hologram.getPlayerId());
            // Holograms already marked removed are left in place; only those whose owner is
            // offline are taken out.
            if (!hologram.isRemoved() && player == null) {
                iterator.remove();
                HologramData.unregister(hologram);
            }
        }
    }

    private void updateVisibility() {
        for (Hologram hologram : HologramData.getList()) {
            // Each run refreshes every hologram and hides its line entities from every other
            // online player, so each player sees only their own.
            hologram.update();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getUniqueId().equals(hologram.getPlayerId())) continue;
                for (ArmorStand entity : hologram.getLines()) {
                    entityHider.hideEntity(player, entity);
                }
            }
        }
    }

    private void processAnimations() {
        for (Vault vault : VaultData.getList()) {
            for (Hologram hologram : vault.getHolograms()) {
                for (HologramAnimation animation : hologram.getAnimations()) {
                    // Animations advance one step per run, so their speed follows the refresh
                    // rate.
                    animation.next();
                }
            }
        }
    }
}
