/*
 * Suggests loot ids while a command argument is typed. Blank input lists every loot id, input that
 * no lowercased id contains gets an invalid-loot message, and otherwise complete adds each id
 * containing the input ignoring case.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

public class TabLoot implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (LootManager.getList().stream().noneMatch(l -> l.getId().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_INVALID_LOOT.get());
            return;
        }

        // The check above does not lowercase add, so input with capitals such as "Rare" always
        // gives the invalid message.
        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        LootManager.getList().stream()
                .filter(l -> l.getId().toLowerCase().contains(add.toLowerCase()))
                .forEach(l -> toAdd.add(l.getId()));
    }
}
