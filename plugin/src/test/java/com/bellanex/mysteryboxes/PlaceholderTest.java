/*
 * Checks the PlaceholderAPI expansion against a player's live data, and menu lore that mixes the
 * plug-in's own tokens with PlaceholderAPI placeholders. With PlaceholderAPI left out, only the
 * tokens are filled. Both tests write into the shared folder and start on it.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;
import me.clip.placeholderapi.PlaceholderAPI;

class PlaceholderTest {
    /** One folder for the class: the plug-in keeps its data folder path for the life of the JVM. */
    private static final File FOLDER = Host.folder();

    @Test
    void expansionAnswersFromThePlayersData() throws IOException {
        String language = Files.readString(Path.of("target/classes/language.yml"));
        // The dust total in the language file becomes the expansion's placeholder, so command
        // replies go through PlaceholderAPI.
        Host.write(FOLDER, "config/language.yml", language.replace("(Total: {DUST_AVAILABLE})", "(Total: %mysteryboxes_dust_available%)"));
        // restart clears the plug-in statics, so this test holds whichever test runs first.
        HostServer server = Host.restart(FOLDER);
        server.run("join Bea");
        server.run("console: mb addboxes Bea common-box 3");
        server.run("console: mb adddust Bea 250");
        Player bea = server.player("Bea").self();
        // A fixed timestamp of 10^12 milliseconds gives the known formatted value expected below.
        PlayerDataManager.getData(bea).getTimestamps().set(TimestampType.BOX_OPEN, 1_000_000_000_000L);

        String text = "%mysteryboxes_boxes_available% %mysteryboxes_box_available_common-box% %mysteryboxes_box_types_available% "
                + "%mysteryboxes_gifts_available% %mysteryboxes_dust_available% %mysteryboxes_statistic_MYSTERY_DUST% "
                + "%mysteryboxes_timestamp_BOX_OPEN% %mysteryboxes_timestamp_BOX_CRAFT% %mysteryboxes_unknown%";
        // In order: 3 boxes in all, 3 of common-box, 4 for the box-types key, 0 gifts, and 250
        // dust from both the balance and the MYSTERY_DUST statistic. Then come the formatted
        // BOX_OPEN time, NULL for a timestamp never set, and the unknown key left as written.
        assertEquals("3 3 4 0 250 250 09/09/2001 01:46:40 NULL %mysteryboxes_unknown%", PlaceholderAPI.setPlaceholders(bea, text));

        // An offline player's placeholder is left as written.
        server.run("quit Bea");
        // The wait lets the quit handling run, so Bea counts as offline for the reply below.
        server.run("wait 1");
        assertTrue(server.run("console: mb adddust Bea 5").contains("[console] Gave 5 Mystery Dust to Bea. (Total: %mysteryboxes_dust_available%)"));
        server.run("stop");
    }

    @Test
    void menuLineFillsTokensAndPlaceholdersWhenPlaceholderApiRuns() {
        // One head item whose lore holds a {BOXES_AVAILABLE} token and a PlaceholderAPI
        // placeholder.
        Host.write(FOLDER, "config/menus/your-profile.yml", """
                menu-rows: 3
                menu-title:
                  title: "Profile"
                item-builder:
                  head:
                    item-settings:
                      slot: 4
                    meta-builder:
                      type: PLAYER_HEAD
                      name: "{PLAYER}"
                      lore:
                        - "Boxes: {BOXES_AVAILABLE} / %mysteryboxes_box_available_common-box%"
                """);
        HostServer server = Host.start(FOLDER);
        server.run("join Alex op");
        // Alex's three boxes are kept in the shared folder, so the second start sees them without
        // adding any.
        server.run("console: mb addboxes Alex common-box 3");
        server.run("Alex: /mb menu your-profile");
        assertTrue(server.run("show Alex").stream().anyMatch(line -> line.contains("\"Alex\" lore=[Boxes: 3 / 3]")));
        server.run("stop");

        // Leaving PlaceholderAPI out still turns the token into 3, while the placeholder stays as
        // written.
        server = Host.start(FOLDER, "PlaceholderAPI");
        server.run("join Alex op");
        server.run("Alex: /mb menu your-profile");
        assertTrue(server.run("show Alex").stream()
                .anyMatch(line -> line.contains("lore=[Boxes: 3 / %mysteryboxes_box_available_common-box%]")));
        server.run("stop");
    }
}
