/*
 * Suggestions are built from the fixed Menu enum constants rather than a loaded list. Blank input
 * lists every menu id, input that no lowercased id contains gets an invalid-menu message, and
 * otherwise complete adds each id containing the input ignoring case.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.lang.TabLang;
import com.bellanex.mysteryboxes.menus.Menu;

import java.util.Arrays;
import java.util.List;

/**
 * Suggests menu ids, as the menu command takes them.
 */
public class TabMenu implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (Arrays.stream(Menu.values()).noneMatch(m -> m.getId().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_INVALID_MENU.get());
            return;
        }

        // The check above compares against add as typed, so "Main" gives the invalid message while
        // complete alone would still match "main".
        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        Arrays.stream(Menu.values())
                .filter(m -> m.getId().toLowerCase().contains(add.toLowerCase()))
                .forEach(m -> toAdd.add(m.getId()));
    }
}
