/*
 * Carries the settings and shared references for one opening, read by OpenEvent and OpenAnimation.
 * OpenEvent reads the box, count, vault, theme and song data from it, and fills in the SongPlayer
 * and OpenAnimation itself.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.themes.Theme;

public class OpenData {

    //Dynamic settings
    public Box box;
    public int boxesToOpen;

    //Dynamic getter setter
    private Vault vault;
    private Theme theme;
    private SongData songData;
    private SongPlayer songPlayer;
    private OpenAnimation openAnimation;

    //Default settings
    public int TASK_PERIOD_MAIN = 1;
    public int TASK_PERIOD_CHARGE = 1;
    public int TASK_PERIOD_REVEAL = 20;
    public int TASK_PERIOD_ANIMATION = 1;
    public int TASK_PERIOD_MUSIC = 3;

    /**
     * Thresholds compared against the main task's step counter. OpenEvent adds 40 to START, CHARGE
     * and REVEAL when a theme is set, changing these fields in place. FINISH instead counts runs
     * after the last reveal.
     */
    public int EVENT_STEP_START = 1;
    public int EVENT_STEP_FINISH = 80;
    public int EVENT_STEP_CHARGE = 80;
    public int EVENT_STEP_REVEAL = 160;

    public Vault getVault() {
        return vault;
    }

    public void setVault(Vault vault) {
        this.vault = vault;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public SongData getSongData() {
        return songData;
    }

    public void setSongData(SongData songData) {
        this.songData = songData;
    }

    public SongPlayer getSongPlayer() {
        return songPlayer;
    }

    public void setSongPlayer(SongPlayer songPlayer) {
        this.songPlayer = songPlayer;
    }

    public OpenAnimation getOpenAnimation() {
        return openAnimation;
    }

    public void setOpenAnimation(OpenAnimation openAnimation) {
        this.openAnimation = openAnimation;
    }
}
