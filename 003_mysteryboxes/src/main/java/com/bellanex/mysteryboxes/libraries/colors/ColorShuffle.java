/*
 * Hands out chat colors from a fixed list in order, going back to the first after the last.
 */
package com.bellanex.mysteryboxes.libraries.colors;

import java.util.List;

import org.bukkit.ChatColor;

public class ColorShuffle {

    private List<ChatColor> chatColors;
    private int index;

    public ColorShuffle(List<ChatColor> chatColors) {
        this.chatColors = chatColors;
        // Starting at -1 makes the first next() call return element 0; with an empty list next()
        // throws from get.
        this.index = -1;
    }

    public ChatColor next() {
        index++;
        if(index == chatColors.size()) {
            index = 0;
        }
        return chatColors.get(index);
    }

}
