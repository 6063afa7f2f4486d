/*
 * Replaces the in-memory loot list with loots read from the MB_FILE_LOOTS table when loot syncing
 * is enabled and the connection is up. Each row holds an ID and a YAML document, and every key
 * directly under its loot-creator section becomes a Loot tagged with that row ID and marked as
 * synced. SQLDataSync runs it asynchronously, before the box sync.
 */
package com.bellanex.mysteryboxes.mysql.data.sync;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.data.SQLFileSync;
import com.bellanex.mysteryboxes.plugin.TableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class SQLFileLoots extends SQLFileSync {

    public SQLFileLoots(SQLConnection connection) {
        super(connection);
    }

    @Override
    public void update() {
        if (!ConfigParser.getBoolean(ConfigValue.SQL_SYNC_LOOTS)) {
            return;
        }

        if (!connection.isConnected()) {
            Main.getPlugin().getLogger().log(Level.WARNING, "LOOT-SYNC: Could not update loots because the connection is not valid.");
            return;
        }

        // The rows are read into a new list that replaces the loot list once all of them parsed, so an
        // empty table leaves no loots at all.
        List<Loot> loots = new ArrayList<>();

        List<String> statements = new ArrayList<>();
        // Created here so the select below has a table to read, even on a new database.
        statements.add("CREATE TABLE IF NOT EXISTS " + TableData.MB_FILE_LOOTS.name() + " (ID CHAR(36) PRIMARY KEY, FILE LONGTEXT);");
        connection.batchedUpdate(statements);

        List<Map<String, Object>> queryData = connection.query("SELECT ID, FILE FROM " + TableData.MB_FILE_LOOTS.name() + ";");
        // Nothing stored clears the list, with the same result as a table whose rows are all
        // skipped.
        if (queryData == null || queryData.isEmpty()) {
            LootManager.getList().clear();
            return;
        }
        for (Map<String, Object> data : queryData) {
            String id = (String) data.get("ID");
            String config = (String) data.get("FILE");

            // A row missing its ID or file is skipped without ending the update.
            if (id == null || config == null) {
                continue;
            }

            try {
                YamlConfiguration yaml = new YamlConfiguration();
                yaml.loadFromString(config);

                ConfigurationSection lootSection = yaml.getConfigurationSection("loot-creator");

                // A document without loot-creator contributes no loots, and the update goes on.
                if (lootSection == null) {
                    continue;
                }

                // getKeys(false) takes only direct children, so a section with keys common and
                // rare gives two loots that share this row's ID.
                for (String lootID : lootSection.getKeys(false)) {
                    Loot loot = new Loot(lootID, id, yaml);
                    loot.setFromSync(true);
                    loots.add(loot);
                }

            } catch (InvalidConfigurationException e) {
                // A parse failure ends this update, and the loot list keeps what it held.
                throw new RuntimeException(e);
            }
        }
        LootManager.getList().clear();
        LootManager.getList().addAll(loots);
    }
}
