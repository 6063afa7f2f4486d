/*
 * Spends dust in the themes menu. Buying HOLIDAY takes 1200 down to 700 and selects it. A theme at
 * slot 14 is refused as too dear. After HALLOWEEN is bought, clicking HOLIDAY again selects the
 * owned theme.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import host.HostServer;

class ThemesMenuTest {
    @Test
    void themesUnlockWithDustSelectFilterAndReset() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("console: mb adddust Alex 1200");
        server.run("Alex: /mb menu themes");
        server.run("click Alex 10");
        assertEquals(Theme.HOLIDAY, Menus.data(server, "Alex").getChosenTheme());
        assertEquals(700, Menus.data(server, "Alex").getDust());
        // With 700 left, the theme at slot 14 costs more than that.
        assertTrue(server.run("click Alex 14").contains("[Alex] You don't have enough Mystery Dust."));
        server.run("click Alex 11");
        server.run("click Alex 10");
        assertEquals(Theme.HOLIDAY, Menus.data(server, "Alex").getChosenTheme());
        assertTrue(Menus.data(server, "Alex").isThemeUnlocked(Theme.HALLOWEEN));
        // Slot 51 sets the filter to OWNED, which is kept in the menu data rather than the player
        // data; slot 47 then clears the chosen theme.
        server.run("click Alex 51");
        assertEquals(FilterType.OWNED, MenuDataManager.getData(server.player("Alex").self()).getFilterType());
        server.run("click Alex 47");
        assertNull(Menus.data(server, "Alex").getChosenTheme());
        server.run("stop");
    }
}
