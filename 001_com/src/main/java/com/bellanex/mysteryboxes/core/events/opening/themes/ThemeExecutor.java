/*
 * Contract for a theme started for an opening event, then stopped.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

public interface ThemeExecutor {
    void startTheme(OpenEvent openEvent);
    void stopTheme();
}
