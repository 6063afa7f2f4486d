/*
 * Suggests mysterybox ids while a command argument is typed. Blank input lists every box id, input
 * that no lowercased id contains gets an invalid-box message, and otherwise complete adds each id
 * containing the input ignoring case.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

public class TabBox implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (BoxManager.getList().stream().noneMatch(b -> b.getId().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_INVALID_BOX.get());
            return;
        }

        // The check above compares against add as typed, so "Gold" gives the invalid message even
        // though complete would match an id like "gold_box".
        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        BoxManager.getList().stream()
                .filter(b -> b.getId().toLowerCase().contains(add.toLowerCase()))
                .forEach(b -> toAdd.add(b.getId()));
    }
}
