/*
 * Suggests names of the themes ThemeManager has registered, taken from each theme's enum constant
 * name. Blank input lists them all, input that no lowercased name contains gets an invalid-theme
 * message, and otherwise matching names are added.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

public class TabTheme implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (ThemeManager.getList().stream().noneMatch(t -> t.getTheme().name().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_INVALID_THEME.get());
            return;
        }

        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        ThemeManager.getList().stream()
                .filter(t -> t.getTheme().name().toLowerCase().contains(add.toLowerCase()))
                .forEach(t -> toAdd.add(t.getTheme().name()));
    }
}
