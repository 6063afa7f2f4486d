/*
 * Holds one opening's box, count, vault and theme plus its timings; steps count main-task runs,
 * and periods are ticks between task runs.
 */
package com.bellanex.mysteryboxes.core.opening.manager;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.vaults.Vault;

public class OpenData {

    public Box box;
    public int boxesToOpen;
    public Vault vault;
    public Theme.ThemeType themeType;

    public int mainTaskPeriod = 1;
    public int startEventStep = 1;
    public int finishEventStep = 80;
    public int chargeEventStep = 80;
    public int chargeTaskPeriod = 1;
    /**
     * 160 steps; OpenExecutor adds 40 to this, startEventStep and chargeEventStep when a theme is
     * set.
     */
    public int revealEventStep = 8*20;
    public int revealTaskPeriod = 20;
    public int animationTaskPeriod = 1;
    public int musicTaskPeriod = 3;

}
