/*
 * Keeps the shared loot and box lists in step with the database, using a session ID held in the
 * single-row MB_PLUGIN table. update creates that table if needed. When no row exists it writes a
 * new ID, and when the stored ID differs from Plugin's it adopts the stored one; either way it
 * then calls syncData. syncData resets each loaded player's data handler, then runs the file syncs
 * in order and asynchronously, setting synced only when all of them finish normally.
 */
package com.bellanex.mysteryboxes.mysql.data;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.data.sync.SQLFileBoxes;
import com.bellanex.mysteryboxes.mysql.data.sync.SQLFileLoots;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.TableData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

public class SQLDataSync {
    private SQLConnection connection;
    private boolean synced;

    /**
     * Run in list order. Each class must extend SQLFileSync and declare a constructor taking
     * SQLConnection, because syncData builds them reflectively.
     */
    private final LinkedList<Class<?>> fileClasses;

    public SQLDataSync(SQLConnection connection) {
        this.connection = connection;

        fileClasses = new LinkedList<>();

        fileClasses.add(SQLFileLoots.class);
        fileClasses.add(SQLFileBoxes.class);
    }

    public void update() {

        String sessionID = Plugin.getSessionId();

        String create = "CREATE TABLE IF NOT EXISTS " + TableData.MB_PLUGIN.name()  + " (" + TableData.SESSION_ID.name() + " VARCHAR(255));";
        connection.batchedUpdate(Collections.singletonList(create));

        List<Map<String, Object>> data = connection.query("SELECT " + TableData.SESSION_ID.name() + " FROM " + TableData.MB_PLUGIN.name() + " LIMIT 1;");

        if (data.isEmpty()) {
            String randomUUID = UUID.randomUUID() + "";
            connection.batchedUpdate(Collections.singletonList(
                    "INSERT INTO " + TableData.MB_PLUGIN.name() + " (" + TableData.SESSION_ID.name() + ") VALUES ('" + randomUUID + "');"));

            Plugin.setSessionId(randomUUID);
            syncData();
            return;
        }

        String mysqlSessionID = ((String) data.get(0).get(TableData.SESSION_ID.name()));

        // Only resync when the stored session differs from the one known locally
        if (sessionID != null && sessionID.equals(mysqlSessionID)) {
            return;
        }

        // Adopting the stored ID before syncing makes the next update return early, even while
        // this sync is still running.
        Plugin.setSessionId(mysqlSessionID);
        syncData();
    }

    public boolean isSynced() {
        return this.synced;
    }

    private void syncData() {
        // Cleared first so SQLDataTask stops loading players while the lists are being replaced.
        synced = false;

        for (PlayerData data : PlayerDataManager.getDataMap().values()) {
            data.getDataHandler().onSessionChange();
        }

        CompletableFuture<Void> future = CompletableFuture.completedFuture(null);

        // Run the file syncs one after another, each asynchronously
        for (Class<?> fileClass : fileClasses) {
            // thenCompose starts each step only after the previous one finishes. Reflection
            // failures are logged and the chain continues. Other exceptions, such as the
            // RuntimeException a file sync throws on bad YAML, complete the chain exceptionally
            // and skip the later steps.
            future = future.thenCompose(v -> CompletableFuture.runAsync(() -> {
                try {
                    Constructor<?> constructor = fileClass.getDeclaredConstructor(SQLConnection.class);
                    SQLFileSync fileSync = (SQLFileSync) constructor.newInstance(connection);
                    fileSync.update();
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "F-DATA-SYNC: Failed to sync data." + fileClass.getName(), e);
                }
            }));
        }

        // On exceptional completion synced stays false, so SQLDataTask keeps returning early.
        future.thenRun(() -> {
            this.synced = true;
        }).exceptionally(ex -> {
            Main.getPlugin().getLogger().log(Level.WARNING, "F-DATA-SYNC: Failed to sync data.", ex);
            return null;
        });
    }

}
