/*
 * Suggests whole numbers for a command argument. Blank or integer input gets the suggestions 0 to
 * 10, and input that PluginUtils.isInteger rejects gets a number-required message instead.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

import utils.PluginUtils;

public class TabInteger implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (!PluginUtils.isInteger(add)) {
            toAdd.add(TabLang.TAB_NUMBER_REQUIRED.get());
            return;
        }

        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        // The same eleven values are added whatever was typed, so typing "42" still suggests 0 to
        // 10.
        for (int i = 0; i <= 10; i++) {
            toAdd.add(String.valueOf(i));
        }
    }
}
