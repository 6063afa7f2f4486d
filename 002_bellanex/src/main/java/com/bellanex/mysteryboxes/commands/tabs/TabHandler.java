package com.bellanex.mysteryboxes.commands.tabs;

import java.util.List;

/**
 * parse is the entry point. Implementations call complete themselves when the input is blank or
 * passes their check.
 */
public interface TabHandler {

    /**
     * Adds the appropriate message to the TAB list. (Syntax warnings, etc.)
     */
    void parse(List<String> toAdd, String add);

    /**
     * Adds the actual TAB completion options to the list.
     */
    void complete(List<String> toAdd, String add);

}
