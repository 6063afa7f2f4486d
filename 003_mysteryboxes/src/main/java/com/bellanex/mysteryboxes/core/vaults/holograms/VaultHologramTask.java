/*
 * Creates, updates, hides and discards vault holograms for every online player on a repeating
 * timer. The constructor schedules the task only when holograms are enabled and the configured
 * plugin is one of the two supported ones and is loaded. Otherwise depend stays null and run never
 * executes. Each run adds holograms for vaults in range and marks out-of-range ones removed. It
 * then unregisters removed or offline ones, updates the rest and sets their visibility, and
 * finally advances every animation one frame.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;

import java.util.logging.Level;

import me.filoghost.holographicdisplays.api.hologram.VisibilitySettings;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class VaultHologramTask extends BukkitRunnable {
    public VaultHologramTask() {
        if(!ConfigParser.getBoolean(VaultsValue.HOLOGRAM_ENABLED)) return;

        String dependId = ConfigParser.getString(VaultsValue.VAULT_HOLOGRAM_DEPEND);
        if(dependId == null) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Failed to validate the Hologram Depend!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Could not find the Hologram Depend setting!");
            return;
        }

        try {
            // An unknown name makes valueOf throw. The exception is swallowed and depend stays
            // null, which the next check reports.
            this.depend = Depend.valueOf(dependId.toUpperCase());
        }catch(Exception ignored) {}
        if(this.depend == null || (this.depend != Depend.HOLOGRAPHIC_DISPLAYS && this.depend != Depend.DECENT_HOLOGRAMS)) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Failed to validate the Hologram Depend!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Make sure the Hologram Depend is valid!");
            return;
        }

        if(!this.depend.isLoaded()) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Could not hook into " + this.depend.getName() + "!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[HOLOGRAM] Make sure the depend is loaded and working!");
            return;
        }

        int refreshRate = ConfigParser.getInt(VaultsValue.HOLOGRAM_REFRESH_RATE);
        // The configured refresh rate is the period in ticks between runs, starting immediately.
        runTaskTimer(Main.getPlugin(), 0L, refreshRate);
    }

    @Override
    public void run() {
        for(Player player : Bukkit.getOnlinePlayers()) {
            for(Vault vault : VaultManager.getVaultList()) {
                int holoRenderDistance = ConfigParser.getInt(VaultsValue.HOLOGRAM_RENDER_DISTANCE);

                // The world check comes first because Location.distance throws for locations in
                // different worlds.
                boolean shouldDisplayHologram = vault.getVaultLoc().getWorld() == player.getWorld() && vault.getVaultLoc().distance(player.getLocation()) <= holoRenderDistance;

                boolean isHologramDisplayed = false;
                // Looks for an existing hologram for this player and vault pair, stopping at the
                // first match.
                for(VaultHologram vaultHologram : VaultHologramManager.getHologramList()) {
                    isHologramDisplayed = vaultHologram.getPlayer().getUniqueId().equals(player.getUniqueId()) && vaultHologram.getVault().getVaultId().equals(vault.getVaultId());
                    if(isHologramDisplayed) break;
                }

                if(!isHologramDisplayed && shouldDisplayHologram) {
                    VaultHologram vaultHologram = new VaultHologram(vault, player);
                    vaultHologram.register();
                    // A new hologram is updated before its animations have advanced. With any
                    // animations configured, this first update builds no lines; text appears from
                    // the next run. The continue skips the out-of-range branch.
                    vaultHologram.update();

                    VaultHologramManager.getHologramList().add(vaultHologram);
                    vault.getVaultHolograms().add(vaultHologram);
                    continue;
                }
                if(isHologramDisplayed && !shouldDisplayHologram) for(VaultHologram vaultHologram : VaultHologramManager.getHologramList()) {
                    if(!vaultHologram.getPlayer().getUniqueId().equals(player.getUniqueId()) || !vaultHologram.getVault().getVaultId().equals(vault.getVaultId())) continue;
                    // The hologram is only marked removed here; the actual unregistering happens
                    // in the pass below.
                    vaultHologram.remove();
                }
            }
        }

        // Uses an index loop because unregisterHologram shrinks the list. The i-- makes the
        // element that shifted into slot i get checked: removing index 2 moves the old index 3
        // down to 2.
        for(int i = 0; i < VaultHologramManager.getHologramList().size(); i++) {
            VaultHologram vaultHologram = VaultHologramManager.getHologramList().get(i);
            if(!vaultHologram.isRemoved() && vaultHologram.getPlayer().isOnline()) continue;
            VaultHologramManager.unregisterHologram(vaultHologram);
            i--;
        }

        for(VaultHologram vaultHologram : VaultHologramManager.getHologramList()) {
            vaultHologram.update();

            Player player = vaultHologram.getPlayer();
            Vault vault = vaultHologram.getVault();

            if(vaultHologram.getDisplaysHologram() != null) {
                VisibilitySettings visibilitySettings = vaultHologram.getDisplaysHologram().getVisibilitySettings();
                // HolographicDisplays visibility is set for the owner only: hidden during opening
                // or crafting, visible otherwise.
                if(vault.isDuringOpening() || vault.isDuringCrafting()) visibilitySettings.setIndividualVisibility(player, VisibilitySettings.Visibility.HIDDEN);
                if(!vault.isDuringOpening() && !vault.isDuringCrafting()) visibilitySettings.setIndividualVisibility(player, VisibilitySettings.Visibility.VISIBLE);
            }
            if(vaultHologram.getDecentHologram() != null) {
                eu.decentsoftware.holograms.api.holograms.Hologram decentHolo = vaultHologram.getDecentHologram();
                // A DecentHolograms hologram is instead disabled during opening or crafting and
                // re-enabled afterwards. Once re-enabled, it is hidden from every other online
                // player who can currently see it.
                if((vault.isDuringOpening() || vault.isDuringCrafting()) && decentHolo.isEnabled()) decentHolo.disable();
                if(!vault.isDuringOpening() && !vault.isDuringCrafting()) {
                    if(!decentHolo.isEnabled()) decentHolo.enable();
                    for(Player player1 : Bukkit.getOnlinePlayers()) {
                        if(player1 == player || !decentHolo.isVisible(player1)) continue;
                        decentHolo.hide(player1);
                    }
                }
            }
        }

        // Advances animations through each vault's own hologram list, after all updates in this
        // run, so the new frame appears on the next run.
        for(Vault vault : VaultManager.getVaultList()) for(VaultHologram vaultHologram : vault.getVaultHolograms()) for(VaultAnimation vaultAnimation : vaultHologram.getVaultAnimations()) vaultAnimation.next();
    }

    private Depend depend;

    public Depend getDepend() {
        return this.depend;
    }
}
