/*
 * Suggests and checks a single number or a min;max range typed as one argument. Every part split
 * on ";" must be an integer. When there are two or more parts, the first two must both be positive
 * with min not above max. Any failure adds one message instead of the example hint.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

import utils.PluginUtils;

public class TabRange implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######################*/

        String[] range = add.split(";");

        // CHECK IF NUMBER OR RANGE (every part between ; must be a number)
        boolean valid = range.length > 0;
        // A single failing part invalidates the whole input: "5;x" fails, and "7" passes as a
        // plain number with no range checks.
        for (String part : range) {
            if (!PluginUtils.isInteger(part)) {
                valid = false;
            }
        }
        if (!valid) {
            toAdd.add(TabLang.TAB_INVALID_NUM_OR_RANGE.get());
            return;
        }

        // Only the first two parts are compared, so "2;8;3" passes with min 2 and max 8.
        if (range.length >= 2) {

            int min = Integer.parseInt(range[0]);
            int max = Integer.parseInt(range[1]);

            // Order matters for the message shown: "0;-3" reports the zero rule, "-2;5" the
            // negative rule, and "6;4" the min-above-max rule.
            if (min == 0 || max == 0) {
                toAdd.add(TabLang.TAB_RANGE_CANT_ZERO.get());
                return;
            }

            if (min < 0 || max < 0) {
                toAdd.add(TabLang.TAB_RANGE_CANT_NEGATIVE.get());
                return;
            }

            if (min > max) {
                toAdd.add(TabLang.TAB_RANGE_MIN_MORE_MAX.get());
                return;
            }
        }

        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        // Only an example hint is offered, never actual numbers, whatever was typed.
        toAdd.add(TabLang.TAB_NUMBER_OR_RANGE_EXAMPLE.get());
    }
}
