/*
 * Per-player, per-vault hologram that builds its text from the configured lines, filling animation
 * placeholders and then general placeholders for that player. register() loads the animations and
 * creates a hidden hologram in whichever hologram plugin VaultHologramTask chose. update()
 * rebuilds the text and position, and remove() deletes the hologram and marks it removed so the
 * task can unregister it. VaultHologramTask drives all three and advances the animations between
 * updates.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.VisibilitySettings;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class VaultHologram {
    /**
     * Only stores references; nothing is created until register().
     */
    public VaultHologram(Vault vault, Player player) {
        this.vault = vault;
        this.player = player;
        this.linesDisplayed = new ArrayList<>();
    }

    public void register() {
        FileConfiguration file = ConfigManager.ConfigFileType.VAULTS.getFile();
        if(file == null) return;
        String path = "animation-builder";

        ConfigurationSection configurationSection = file.getConfigurationSection(path);
        if(configurationSection == null) return;
        // Each direct child key under animation-builder becomes one animation, read from the path
        // animation-builder.<id>.
        Set<String> idList = configurationSection.getKeys(false);

        for(String id : idList) {
            VaultAnimation vaultAnimation = new VaultAnimation(id, path + "." + id, file);
            vaultAnimation.register();
            this.vaultAnimations.add(vaultAnimation);
        }

        Location hologramLocation = this.vault.getVaultLoc().getBlock().getLocation();

        // If the task rejected the configured plugin, its depend is null. Neither hologram is then
        // created, and update() returns immediately.
        Depend depend = VaultManager.getVaultHologramTask().getDepend();

        if(depend == Depend.HOLOGRAPHIC_DISPLAYS) {
            this.displaysHologram = HolographicDisplaysAPI.get(Main.getPlugin()).createHologram(hologramLocation);
            // Starts hidden for everyone; VaultHologramTask later makes it visible to the owning
            // player.
            this.displaysHologram.getVisibilitySettings().setGlobalVisibility(VisibilitySettings.Visibility.HIDDEN);
        }
        if(depend == Depend.DECENT_HOLOGRAMS) {
            // The name joins the player's UUID and the vault id, so each player and vault pair
            // gets its own hologram.
            this.decentHologram = DHAPI.createHologram(this.player.getUniqueId() + ";" + this.vault.getVaultId().toString(), hologramLocation);
            this.decentHologram.hideAll();
        }
    }

    public void update() {
        if(this.displaysHologram == null && this.decentHologram == null) return;
        if(this.removed || this.player == null || !this.player.isOnline()) return;

        // While the vault is opening or crafting, the hologram keeps its last text.
        if(this.vault.isDuringOpening() || this.vault.isDuringCrafting()) return;

        /* Animation */{
            List<String> holoMsgList = new ArrayList<>();

            PlayerData playerData = PlayerDataManager.getData(this.player);
            int boxesAvailable = playerData.getBoxesAvailable(), giftsAvailable = playerData.getGiftsAvailable(), dust = playerData.getDust();

            lineLoop:
            for(String line : ConfigParser.getStringList(VaultsValue.HOLOGRAM_LINES)) {
                for(VaultAnimation vaultAnimation : this.vaultAnimations) {
                    // Animations not yet stepped stop the line building
                    if(vaultAnimation.getDisplay() == null) break lineLoop;

                    String placeholder = "{ANIMATION_[" + vaultAnimation.getAnimationId() + "]}";
                    if(!line.contains(placeholder)) continue;
                    if(!vaultAnimation.isRequireSyncingData() && !playerData.isDataSynced()) continue lineLoop;
                    if(vaultAnimation.isRequireBoxes() && boxesAvailable == 0) continue lineLoop;
                    if(vaultAnimation.isRequireGifts() && giftsAvailable == 0) continue lineLoop;
                    if(vaultAnimation.isRequireDust() && dust == 0) continue lineLoop;
                    if(vaultAnimation.isRequireSyncingData() && playerData.isDataSynced()) continue lineLoop;
                    line = line.replace(placeholder, vaultAnimation.getDisplay());
                }
                holoMsgList.add(line);
            }

            List<String> linesToDisplay = new ArrayList<>();
            for(String line : holoMsgList) linesToDisplay.add(GeneralPlaceholders.translate(this.player, line));

            // Raises the hologram 0.3 per line above a base of 0.85, centred on the block. With 4
            // lines the vertical offset is 0.85 + 1.2 = 2.05.
            Location hologramLocation = this.vault.getVaultLoc().getBlock().getLocation().add(0.5, 0.85 + (0.3 * holoMsgList.size()), 0.5);
            if(this.displaysHologram != null) this.displaysHologram.setPosition(hologramLocation);
            if(this.decentHologram != null) this.decentHologram.setLocation(hologramLocation);

            if(this.displaysHologram != null) {
                // A change in line count clears and rebuilds the lines. For example, going from 3
                // to 4 lines empties both lists, and the block below appends all 4.
                if(linesToDisplay.size() > this.linesDisplayed.size() || linesToDisplay.size() < this.linesDisplayed.size()) {
                    this.displaysHologram.getLines().clear();
                    this.linesDisplayed.clear();
                }

                // With an unchanged, non-empty count, each existing line's text is set in place,
                // index for index.
                if(this.linesDisplayed.size() > 0) for(int i = 0; i < linesToDisplay.size(); i++) {
                    TextHologramLine textHologramLine = this.linesDisplayed.get(i);
                    textHologramLine.setText(linesToDisplay.get(i));
                }

                if(this.linesDisplayed.size() == 0) for(String line : linesToDisplay) {
                    TextHologramLine textHologramLine = this.displaysHologram.getLines().appendText(line);
                    this.linesDisplayed.add(textHologramLine);
                }
            }

            // DecentHolograms takes the whole list at once, and only while that hologram is
            // enabled.
            if(this.decentHologram != null && this.decentHologram.isEnabled()) DHAPI.setHologramLines(this.decentHologram, linesToDisplay);
        }
    }

    public void remove() {
        if(this.displaysHologram != null) this.displaysHologram.delete();
        if(this.decentHologram != null) this.decentHologram.delete();
        // Marked removed so that update() stops working on it and the task's cleanup pass
        // unregisters it.
        this.removed = true;
    }

    private Vault vault;
    private Player player;
    private boolean removed;
    /**
     * Handles to the HolographicDisplays lines, kept parallel to the last text shown so that
     * updates can edit them in place.
     */
    private List<TextHologramLine> linesDisplayed;
    private Hologram displaysHologram;
    private eu.decentsoftware.holograms.api.holograms.Hologram decentHologram;


    public Vault getVault() {
        return this.vault;
    }

    public Player getPlayer() {
        return this.player;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public Hologram getDisplaysHologram() {
        return this.displaysHologram;
    }

    public eu.decentsoftware.holograms.api.holograms.Hologram getDecentHologram() {
        return this.decentHologram;
    }

    private List<VaultAnimation> vaultAnimations = new ArrayList<>();

    public List<VaultAnimation> getVaultAnimations() {
        return this.vaultAnimations;
    }
}
