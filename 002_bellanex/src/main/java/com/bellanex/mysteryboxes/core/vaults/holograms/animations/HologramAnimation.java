/*
 * Cycles through a configured list of display frames and decides per player whether the current
 * frame may be shown. register must run before next or validateData, since it loads the frame list
 * and the required data conditions. display stays null until the first call to next.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms.animations;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HologramAnimation {

    private String path;

    private FileConfiguration configFile;

    private int animationStep;
    private List<String> displayOrder;
    private List<AnimationData> dataRequired;

    private String id;
    private String display;

    public HologramAnimation(String id, String path, FileConfiguration configFile) {
        this.id = id;
        this.path = path;
        this.configFile = configFile;
    }

    public void register() {
        // Starting at -1 makes the first call to next show frame 0.
        this.animationStep = -1;

        this.displayOrder = ConfigParser.getStringList(this.configFile, this.path + ".display-order");
        this.dataRequired = new ArrayList<>();

        // The value holds comma-separated names, trimmed and matched without regard to case;
        // unknown names are skipped, so "boxes, foo ,Dust" gives BOXES and DUST.
        String dataAvailableString = ConfigParser.getString(this.configFile, this.path + ".data-required");
        if (dataAvailableString != null) {
            Set<String> validData = Arrays.stream(AnimationData.values())
                    .map(AnimationData::name)
                    .collect(Collectors.toSet());

            for (String data : dataAvailableString.split(",")) {
                if (!validData.contains(data.trim().toUpperCase())) {
                    continue;
                }

                this.dataRequired.add(AnimationData.valueOf(data.trim().toUpperCase()));
            }
        }
    }

    public void next() {
        // With no frames, display keeps its previous value, which is null if no frame was ever
        // set.
        if (this.displayOrder.isEmpty()) {
            return;
        }

        // Wraps around: with three frames the steps run 0, 1, 2, 0.
        this.animationStep++;
        if (this.animationStep == this.displayOrder.size()) {
            this.animationStep = 0;
        }

        this.display = this.displayOrder.get(this.animationStep);
    }

    public String getId() {
        return this.id;
    }

    public String getDisplay() {
        return this.display;
    }

    public boolean validateData(Player player) {
        PlayerData data = PlayerDataManager.getData(player);

        // Unless SYNCING_DATA is required, an unsynced player fails at once; with no conditions, a
        // synced player passes.
        if (!this.dataRequired.contains(AnimationData.SYNCING_DATA) && !data.getDataHandler().isSynced()) {
            return false;
        }

        boolean valid = true;

        // Every condition must hold, and the loop stops at the first one that fails; SYNCING_DATA
        // passes only while the player's data is not synced.
        for (AnimationData animationData : this.dataRequired) {
            switch(animationData) {
                case BOXES:
                    valid = data.getBoxesAvailable() > 0;
                    break;
                case GIFTS:
                    valid = data.getGiftsAvailable() > 0;
                    break;
                case DUST:
                    valid = data.getDust() > 0;
                    break;
                case SYNCING_DATA:
                    valid = !data.getDataHandler().isSynced();
                    break;
                default:
                    break;
            }

            if (!valid) {
                break;
            }
        }

        return valid;
    }
}
