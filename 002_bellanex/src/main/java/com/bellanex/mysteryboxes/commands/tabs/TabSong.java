/*
 * Suggests song ids while a command argument is typed. Blank input lists every song id, input that
 * no lowercased id contains gets an invalid-song message, and otherwise complete adds each id
 * containing the input ignoring case.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

public class TabSong implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (SongManager.getList().stream().noneMatch(s -> s.getId().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_INVALID_SONG.get());
            return;
        }

        // The check above uses add as typed, so any capital letter in the input leads to the
        // invalid message.
        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        SongManager.getList().stream()
                .filter(s -> s.getId().toLowerCase().contains(add.toLowerCase()))
                .forEach(s -> toAdd.add(s.getId()));
    }
}
