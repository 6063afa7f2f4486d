/*
 * Hands out chat colors from a given list in order, starting over at the first after the last.
 */
package libraries.colors;

import java.util.List;

import org.bukkit.ChatColor;

public class ColorShuffle {

    private List<ChatColor> chatColors;

    private int index;

    public ColorShuffle(List<ChatColor> chatColors) {
        this.chatColors = chatColors;
        // Starts at -1 so the first next() call returns element 0.
        this.index = -1;
    }

    public ChatColor next() {
        index++;
        if(index == chatColors.size()){
            index = 0;
        }
        return chatColors.get(index);
    }

}
