/*
 * Short hint texts shown during tab completion for argument errors. The TAB_INVALID_* entries
 * embed a command hint made from Lang.PREFIX_NAME and a Command name. These strings are built
 * once, when the enum is first loaded, so Lang and Command must already be usable at that point.
 */
package com.bellanex.mysteryboxes.lang;

import com.bellanex.mysteryboxes.commands.Command;

public enum TabLang {

    TAB_MISSING("§c✖ Missing Argument(s)"),
    TAB_INVALID("§c✖ Invalid Argument(s)"),
    TAB_DATA_NOT_FOUND("§7❓ Data not found"),
    
    TAB_PLAYER_NOT_FOUND("§c✖ Player not found"),
    TAB_NUMBER_REQUIRED("§c✖ Number required"),
    /**
     * The examples show the two accepted forms: a single number such as 10, or a min;max range
     * such as 1;10.
     */
    TAB_INVALID_NUM_OR_RANGE("§c\uD83E\uDC1B Invalid Number or Range (Example: §b10 §cor §b1;10§c)"),
    TAB_RANGE_CANT_NEGATIVE("§c\uD83E\uDC1B Min and Max must be positive"),
    TAB_RANGE_CANT_ZERO("§c\uD83E\uDC1B Min and Max cannot be zero"),
    TAB_RANGE_MIN_MORE_MAX("§c\uD83E\uDC1B Max must be more than Min"),
    TAB_NUMBER_OR_RANGE_EXAMPLE("§7\uD83E\uDC1B Number or Min-Max (Example: §b10 §7or §b1;10§7)"),
    
    /**
     * Becomes "/mb " followed by MENU's name, pointing the player to the command that lists valid
     * values.
     */
    TAB_INVALID_MENU("§c✖ Invalid Menu (§6/" + Lang.PREFIX_NAME.get() + " " + Command.MENU.getName() + "§c)"),
    TAB_INVALID_BOX("§c✖ Invalid Box (§6/" + Lang.PREFIX_NAME.get() + " " + Command.LISTBOXES.getName() + "§c)"),
    TAB_INVALID_LOOT("§c✖ Invalid Loot (§6/" + Lang.PREFIX_NAME.get() + " " + Command.LISTLOOTS.getName() + "§c)"),
    TAB_INVALID_SONG("§c✖ Invalid Song (§6/" + Lang.PREFIX_NAME.get() + " " + Command.LISTSONGS.getName() + "§c)"),
    TAB_INVALID_THEME("§c✖ Invalid Theme (§6/" + Lang.PREFIX_NAME.get() + " " + Command.LISTTHEMES.getName() + "§c)");

    private final String value;
    private TabLang(String s) {
        this.value = s;
    }
    public String get() {
        return this.value;
    }
}
