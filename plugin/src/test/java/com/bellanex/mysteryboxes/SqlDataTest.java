/*
 * Runs the plug-in against a real MariaDB database named by the MB_SQL_* environment variables,
 * and is skipped when MB_SQL_HOST is unset. It edits the bundled config.yml to turn SQL on, then
 * checks that box counts are saved and read back across quit and join, a release, a brief table
 * outage and a restart. With box sync on, a box row that fails to parse must leave the box files
 * loaded. A JDBC connection of its own changes and renames tables while the server runs, and
 * awaits polls by advancing the server one second at a time.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/** Needs the MariaDB server that .ci/run starts and names in MB_SQL_HOST, _PORT, _NAME, _USER, _PASS. */
class SqlDataTest {
    private static final String HOST = System.getenv("MB_SQL_HOST");

    private static String env(String name) {
        return System.getenv("MB_SQL_" + name);
    }

    private static boolean awaits(HostServer server, BooleanSupplier condition) {
        // Checks up to 30 times, advancing the server one second between checks, and returns one
        // last check, so a condition that never holds fails after about 30 server seconds.
        for (int second = 0; second < 30 && !condition.getAsBoolean(); second++) {
            server.run("wait 1");
        }
        return condition.getAsBoolean();
    }

    private static boolean hasBoxes(UUID playerId, int boxes) {
        PlayerData data = PlayerDataManager.getData(playerId);
        // Null data means the player is not loaded, and the count is only trusted once the handler
        // reports synced.
        return data != null && data.getDataHandler().isSynced() && data.getBoxes("common-box") == boxes;
    }

    @Test
    void countsSurviveQuitJoinAndRestartAndReleaseResyncs() throws Exception {
        assumeTrue(HOST != null, "no database named in MB_SQL_HOST (.ci/run sets it)");
        File folder = Host.folder();
        // Each replace looks for an exact text in the bundled config; the two-line enabled/url
        // pair switches only the enabled flag just above url. If a text is not found, that replace
        // changes nothing.
        String config = Files.readString(new File(Host.PLUGIN, "config.yml").toPath())
                .replace("enabled: false\n    url", "enabled: true\n    url").replace("host: localhost", "host: " + HOST)
                .replace("port: 3306", "port: " + env("PORT")).replace("name: minecraft", "name: " + env("NAME"))
                .replace("user: root", "user: " + env("USER")).replace("pass: password", "pass: " + env("PASS"));
        Host.write(folder, "config/config.yml", config);
        String url = "jdbc:mariadb://" + HOST + ":" + env("PORT") + "/" + env("NAME");

        try (Connection database = DriverManager.getConnection(url, env("USER"), env("PASS"))) {
            HostServer server = Host.start(folder);
            assertTrue(has(server.run("console: mb root iscon"), "is connected: true"));
            server.run("join Alex op");
            UUID alex = server.player("Alex").getUniqueId();
            // Waits for the first sync after the join before any count is changed.
            assertTrue(awaits(server, () -> PlayerDataManager.getData(alex).getDataHandler().isSynced()));
            server.run("console: mb setboxes Alex common-box 5");
            server.run("quit Alex");
            server.run("wait 1");
            server.run("join Alex op");
            assertTrue(awaits(server, () -> hasBoxes(alex, 5)), "loaded back from MB_BOXES on join");

            // Another server changes the row; a release makes this one load it again.
            try (PreparedStatement update = database.prepareStatement("UPDATE MB_BOXES SET COMMON_BOX = ? WHERE PLAYER_ID = ?")) {
                update.setString(1, "9");
                update.setString(2, alex.toString());
                update.executeUpdate();
            }
            // The row was changed straight in the database, so the release must make the server
            // load 9 again and push a new session id to the player.
            server.run("console: mb release");
            assertTrue(awaits(server, () -> hasBoxes(alex, 9)), "resynced after the release");
            assertTrue(has(server.player("Alex").received(), "pushed the new Session ID"));

            // A brief outage: the save on quit fails while the table is away; later queries still run.
            try (Statement statement = database.createStatement()) {
                // With the table renamed away, the save on quit fails; the 9 read after rejoining
                // shows the added box was not kept, while iscon shows the connection still stands.
                statement.execute("RENAME TABLE MB_BOXES TO MB_BOXES_AWAY");
                server.run("console: mb addboxes Alex common-box 1");
                server.run("quit Alex");
                server.run("wait 2");
                statement.execute("RENAME TABLE MB_BOXES_AWAY TO MB_BOXES");
            }
            assertTrue(has(server.run("console: mb root iscon"), "is connected: true"), "one failed query keeps the connection");
            server.run("join Alex op");
            assertTrue(awaits(server, () -> hasBoxes(alex, 9)), "loaded after the outage");
            server.run("console: mb addboxes Alex common-box 1");
            server.run("stop");

            // The box added after rejoining is saved when the server stops, so the restarted
            // server reads 10.
            server = Host.restart(folder);
            server.run("join Alex");
            assertTrue(awaits(server, () -> hasBoxes(alex, 10)), "saved on disable, loaded after the restart");
            server.run("stop");

            // With box sync on, a box row that does not parse leaves the box files loaded.
            Host.write(folder, "config/config.yml", config.replace("sync-boxes: false", "sync-boxes: true"));
            try (Statement statement = database.createStatement()) {
                // The row's FILE holds YAML that does not parse, so the sync logs the F-DATA-SYNC
                // failure while common-box from the box files stays known.
                statement.execute("CREATE TABLE IF NOT EXISTS MB_FILE_BOXES (ID CHAR(36) PRIMARY KEY, FILE LONGTEXT)");
                statement.execute("REPLACE INTO MB_FILE_BOXES VALUES ('broken-box', 'box-settings: [unclosed')");
                HostServer synced = Host.restart(folder);
                assertTrue(awaits(synced, () -> has(synced.output(), "F-DATA-SYNC: Failed to sync data.")));
                assertTrue(has(synced.run("console: mb boxinfo common-box"), "ID: common-box"), "the box files stay loaded");
                synced.run("stop");
                // Drops the table so a later run starts without the broken row.
                statement.execute("DROP TABLE MB_FILE_BOXES");
            }
        }
    }
}
