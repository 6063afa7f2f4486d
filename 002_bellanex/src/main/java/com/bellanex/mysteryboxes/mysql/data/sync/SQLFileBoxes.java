package com.bellanex.mysteryboxes.mysql.data.sync;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.data.SQLFileSync;
import com.bellanex.mysteryboxes.plugin.TableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Replaces the in-memory box list with the rows of MB_FILE_BOXES. Each row's FILE column holds one
 * box as YAML.
 */
public class SQLFileBoxes extends SQLFileSync {
    public SQLFileBoxes(SQLConnection connection) {
        super(connection);
    }

    @Override
    public void update() {
        // With box sync disabled, the current box list is left untouched.
        if (!ConfigParser.getBoolean(ConfigValue.SQL_SYNC_BOXES)) {
            return;
        }

        if (!connection.isConnected()) {
            Main.getPlugin().getLogger().log(Level.WARNING, "BOX-SYNC: Could not update boxes because the connection is not valid.");
            return;
        }

        // The rows are read into a new list that replaces the box list once all of them parsed, so an
        // empty table leaves no boxes at all.
        List<Box> boxes = new ArrayList<>();

        List<String> statements = new ArrayList<>();
        statements.add("CREATE TABLE IF NOT EXISTS " + TableData.MB_FILE_BOXES.name() + " (ID CHAR(36) PRIMARY KEY, FILE LONGTEXT);");
        connection.batchedUpdate(statements);

        List<Map<String, Object>> queryData = connection.query("SELECT ID, FILE FROM " + TableData.MB_FILE_BOXES.name() + ";");
        if (queryData == null || queryData.isEmpty()) {
            BoxManager.getList().clear();
            return;
        }
        for (Map<String, Object> data : queryData) {
            String id = (String) data.get("ID");
            String config = (String) data.get("FILE");

            // Rows with a null ID or FILE are skipped without a warning.
            if (id == null || config == null) {
                continue;
            }

            try {
                YamlConfiguration yaml = new YamlConfiguration();
                yaml.loadFromString(config);

                Box box = new Box(id, yaml);
                box.setFromSync(true);
                boxes.add(box);
            } catch (InvalidConfigurationException e) {
                // A row that fails to parse ends this update. The box list keeps what it held, and
                // the SQLDataSync chain then completes exceptionally.
                throw new RuntimeException(e);
            }
        }
        BoxManager.getList().clear();
        BoxManager.getList().addAll(boxes);
    }
}
