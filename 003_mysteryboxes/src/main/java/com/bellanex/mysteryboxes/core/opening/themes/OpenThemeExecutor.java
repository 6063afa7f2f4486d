package com.bellanex.mysteryboxes.core.opening.themes;

import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;

/**
 * One theme run: startTheme is called with the executor when the opening begins, and stopTheme
 * when it ends, undoing whatever startTheme changed.
 */
public interface OpenThemeExecutor {

    /**
     * This method is executed whenever the opening process begins.
     * Initialize animations and effects in this method.
     * @param openExecutor - the open executor creating this instance.
     * This is to provide you with all relevant data involved in the opening process.
     */
    void startTheme(OpenExecutor openExecutor);

    /**
     * This method is executed whenever the opening process literally ends, to clear up any loose ends.
     * If any methods that would be called afterwards (e.g. opening animations) could be affected by this theme, make sure you undo them here.
     */
    void stopTheme();

}
