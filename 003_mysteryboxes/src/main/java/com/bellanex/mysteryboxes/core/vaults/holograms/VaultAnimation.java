/*
 * Holds one named animation read from the animation-builder config section: a cycling list of
 * display strings plus flags saying when it may be shown. register() must run before next(), since
 * it loads the list and resets the step. getDisplay() stays null until next() has been called at
 * least once.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class VaultAnimation {
    private String path;

    private FileConfiguration configFile;
    private int animationStep;
    private List<String> displayOrderList;

    public VaultAnimation(String animationId, String path, FileConfiguration configFile) {
        this.animationId = animationId;
        this.path = path;
        this.configFile = configFile;
    }

    public void register() {
        // Set to -1 so the first call to next() lands on index 0.
        this.animationStep = -1;
        this.displayOrderList = this.configFile.getStringList(this.path + ".display-order");

        this.requireBoxes = this.configFile.getBoolean(this.path + ".display-criteria.require-boxes");
        this.requireGifts = this.configFile.getBoolean(this.path + ".display-criteria.require-gifts");
        this.requireDust = this.configFile.getBoolean(this.path + ".display-criteria.require-dust");
        this.requireSyncingData = this.configFile.getBoolean(this.path + ".display-criteria.require-syncing-data");
    }

    /**
     * Advances one frame and wraps around; with three entries the step runs 0, 1, 2, 0 and so on.
     * An empty list returns early and leaves the display unchanged.
     */
    public void next() {
        if(this.displayOrderList.size() == 0) return;
        this.animationStep += 1;
        if(this.animationStep == this.displayOrderList.size()) this.animationStep = 0;
        this.display = this.displayOrderList.get(this.animationStep);
    }

    private String animationId;
    private String display;
    private boolean requireBoxes;
    private boolean requireGifts;
    private boolean requireDust;
    private boolean requireSyncingData;

    public String getAnimationId() {
        return this.animationId;
    }

    public String getDisplay() {
        return this.display;
    }

    public boolean isRequireBoxes() {
        return this.requireBoxes;
    }

    public boolean isRequireGifts() {
        return this.requireGifts;
    }

    public boolean isRequireDust() {
        return this.requireDust;
    }

    public boolean isRequireSyncingData() {
        return this.requireSyncingData;
    }
}
