/*
 * Asks the server for tab completions at each argument position of several subcommands and
 * compares the suggestions. Valid prefixes narrow to matching names. An argument that cannot match
 * is answered with a single TabLang hint rather than an empty list, and a player without op gets
 * nothing.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.lang.TabLang;

import host.HostServer;

/** Tab completion of the subcommands and their players, boxes, amounts, ranges, menus, songs and themes. */
class TabCompleteTest {
    @Test
    void tabsOfferArguments() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bea");
        Player alex = server.player("Alex").self();
        assertEquals(List.of("setboxes", "setboxesall"), server.tabComplete(alex, "/mb setbox"));
        assertEquals(List.of(), server.tabComplete(server.player("Bea").self(), "/mb set"));
        assertEquals(List.of(TabLang.TAB_INVALID.get()), server.tabComplete(alex, "/mb nosuch x"));
        assertEquals(List.of("Alex", "Bea"), server.tabComplete(alex, "/mb setboxes "));
        assertEquals(List.of("common-box"), server.tabComplete(alex, "/mb setboxes Alex comm"));
        assertEquals(List.of(TabLang.TAB_INVALID_BOX.get()), server.tabComplete(alex, "/mb setboxes Alex zzz"));
        // An empty amount position offers 11 suggestions.
        assertEquals(11, server.tabComplete(alex, "/mb setboxes Alex common-box ").size());
        assertEquals(List.of(TabLang.TAB_NUMBER_REQUIRED.get()), server.tabComplete(alex, "/mb setboxes Alex common-box x"));
        // A valid range such as 2;5 still gets the example hint; 5;2 fails because min exceeds
        // max, ;5 has no minimum, and 2;-5 has a negative bound.
        assertEquals(List.of(TabLang.TAB_NUMBER_OR_RANGE_EXAMPLE.get()), server.tabComplete(alex, "/mb addrandomboxes Alex 2;5"));
        assertEquals(List.of(TabLang.TAB_RANGE_MIN_MORE_MAX.get()), server.tabComplete(alex, "/mb addrandomboxes Alex 5;2"));
        assertEquals(List.of(TabLang.TAB_INVALID_NUM_OR_RANGE.get()), server.tabComplete(alex, "/mb addrandomboxes Alex ;5"));
        assertEquals(List.of(TabLang.TAB_RANGE_CANT_NEGATIVE.get()), server.tabComplete(alex, "/mb addrandomboxes Alex 2;-5"));
        // Menu and song ids complete by prefix; theme ids match without case, so bee gives
        // BEE_HIVE.
        assertEquals(List.of("vault-manager"), server.tabComplete(alex, "/mb menu vault-m"));
        assertEquals(List.of(TabLang.TAB_INVALID_MENU.get()), server.tabComplete(alex, "/mb menu zz"));
        assertEquals(List.of("radio"), server.tabComplete(alex, "/mb unlocksong Alex rad"));
        assertEquals(List.of("BEE_HIVE"), server.tabComplete(alex, "/mb locktheme Alex bee"));
        // The first suggestion for commands describes an optional argument.
        assertTrue(server.tabComplete(alex, "/mb commands ").get(0).contains("Optional"));
        server.run("stop");
    }
}
