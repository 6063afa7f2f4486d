/*
 * Fixed chat strings and symbols used across the plugin, each read through get(). PREFIX_NAME also
 * supplies the command label that TabLang builds its command hints from.
 */
package com.bellanex.mysteryboxes.lang;

public enum Lang {

    PREFIX_PLUGIN("§7[§dMB§7] §r"),
    PREFIX_PLUGIN_SYNC("§7[§bMB\uD83C\uDF0E§7] §r"),
    
    PREFIX_NAME("mb"),
    SYMBOL_INFO("\uD83D\uDEC8"),

    SYMBOL_FROM_SYNC("§b\uD83C\uDF0E"),

    ARGS_MISSING("Oops! Some arguments are missing!"),
    TEST_COMMAND("This command is used for testing purposes!"),

    DATA_SYNCING("§6⏳ Please wait, as the data is still syncing.");

    private final String message;
    private Lang(String s) {
        this.message = s;
    }
    public String get() {
        return this.message;
    }
}
