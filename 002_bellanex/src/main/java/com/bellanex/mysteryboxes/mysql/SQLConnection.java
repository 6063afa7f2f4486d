/*
 * Owns a pooled MySQL connection and runs queries, parameterised updates and batches against it.
 * The constructor reads credentials and builds the pool. When the pool is running, it sets status
 * to CONNECTED and schedules setup as an async task. Setup creates one table per player data type,
 * creates the data sync and starts a repeating sync task. Each statement method first checks
 * isConnected and otherwise does nothing or returns an empty result. formatQuery turns a
 * column-to-value map into an upsert, adding any missing columns first.
 */
package com.bellanex.mysteryboxes.mysql;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.compiled.hikari.HikariConfig;
import com.bellanex.mysteryboxes.compiled.hikari.HikariDataSource;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.mysql.data.SQLDataSync;
import com.bellanex.mysteryboxes.mysql.data.SQLDataTask;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.bukkit.scheduler.BukkitRunnable;

public class SQLConnection {

    private HikariDataSource dataSource;
    /**
     * Stays null if the pool was built but is not running. Any value other than CONNECTED makes
     * isConnected false.
     */
    private SQLStatus status;
    /**
     * Null until the asynchronous setup finishes, so getDataSync can return null shortly after
     * construction.
     */
    private SQLDataSync dataSync;
    private Map<UUID, PlayerData> dataQueue;

    public SQLConnection() {
        try {
            SQLData data = new SQLData();
            // Created before the early returns below, so getDataQueueMap is non-null unless
            // reading the config throws first.
            this.dataQueue = new ConcurrentHashMap<>();

            // A blank URL (null, empty or whitespace only) stops construction here and leaves the
            // pool null.
            if (!StringUtils.isNotBlank(data.url)) {
                Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: The URL is invalid. Please validate " +
                        "config.yml");
                status = SQLStatus.INVALID_URL;
                return;
            }

            if (!data.validate()) {
                Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: The credentials are " +
                        "invalid. Please validate config.yml");
                status = SQLStatus.INVALID_DATA;
                return;
            }

            String url = data.url.replace("{HOST}", data.host)
                    .replace("{PORT}", data.port).replace("{NAME}", data.name);
            HikariConfig config = new HikariConfig();

            config.setJdbcUrl(url);
            config.setUsername(data.user);
            config.setPassword(data.pass);

            int maxPoolSize = ConfigParser.getInt(ConfigValue.SQL_MAXIMUM_POOL_SIZE);
            int minIdle = ConfigParser.getInt(ConfigValue.SQL_MINIMUM_IDLE);
            int maxLifetime = ConfigParser.getInt(ConfigValue.SQL_MAX_LIFETIME);
            int idleTimeout = ConfigParser.getInt(ConfigValue.SQL_IDLE_TIMEOUT);
            int connectionTimeout = ConfigParser.getInt(ConfigValue.SQL_CONNECTION_TIMEOUT);
            int leakDetectionThreshold = ConfigParser.getInt(ConfigValue.SQL_LEAK_DETECTION_THRESHOLD);
            boolean autoCommit = ConfigParser.getBoolean(ConfigValue.SQL_AUTO_COMMIT);

            // Each pool setting is raised to at least 1, so a zero or negative config value such
            // as -5 reaches the pool as 1.
            config.setMaximumPoolSize(Math.max(1, maxPoolSize));
            config.setMinimumIdle(Math.max(1, minIdle));
            config.setMaxLifetime(Math.max(1, maxLifetime));
            config.setIdleTimeout(Math.max(1, idleTimeout));
            config.setConnectionTimeout(Math.max(1, connectionTimeout));
            config.setLeakDetectionThreshold(Math.max(1, leakDetectionThreshold));
            config.setAutoCommit(autoCommit);

            this.dataSource = new HikariDataSource(config);

            // Setup needs a live pool, so it is scheduled only once the pool reports running. It
            // runs off the main thread because it issues blocking SQL.
            if (dataSource.isRunning() && !dataSource.isClosed()) {
                this.status = SQLStatus.CONNECTED;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        setup();
                    }
                }.runTaskAsynchronously(Main.getPlugin());
            }
        } catch (Exception exception) {
            // Any exception lands here, including one from reading config. dataSource may then be
            // null, which close tolerates.
            Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to initialize connection.", exception);
            this.status = SQLStatus.ERROR_OCCURRED;
        }
    }

    public boolean isConnected() {
        // The status check comes first, so a null dataSource left by an early constructor return
        // is never dereferenced.
        return this.status == SQLStatus.CONNECTED && !this.dataSource.isClosed();
    }

    public void close() {
        if (this.dataSource != null) this.dataSource.close();
    }

    public SQLDataSync getDataSync() {
        return this.dataSync;
    }

    public Map<UUID, PlayerData> getDataQueueMap() {
        return this.dataQueue;
    }

    private void setup() {
        if (!isConnected()) {
            Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to execute setup because connection is invalid.");
            return;
        }

        List<String> queries = new ArrayList<>();
        for (PlayerDataType type : PlayerDataType.values()) {
            // Each table starts with only a 36-character player id key, the length of a UUID
            // string. Other columns are added on demand by formatQuery.
            queries.add("CREATE TABLE IF NOT EXISTS " + type.getTable() + " (PLAYER_ID CHAR(36) PRIMARY KEY);");
        }

        if (!queries.isEmpty()) batchedUpdate(queries);
        this.dataSync = new SQLDataSync(this);
        // The sync is created and updated only after the tables exist. The task then repeats
        // asynchronously every 200 server ticks, starting immediately.
        dataSync.update();
        new SQLDataTask().runTaskTimerAsynchronously(Main.getPlugin(), 0L, 200L);
    }

    public List<String> getMissingColumns(String table, Set<String> requiredColumns) {
        // When not connected, every required column is reported missing.
        if (!isConnected()) return new ArrayList<>(requiredColumns);

        String query = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = '"
                + table + "' AND COLUMN_NAME IN ('" + String.join("','", requiredColumns) + "');";
        List<Map<String, Object>> results = query(query);
        Set<Object> existingColumns = results.stream()
                .map(row -> row.get("COLUMN_NAME"))
                .collect(Collectors.toSet());

        // The lookup returns only names that already exist, so subtracting them gives the missing
        // ones. For example, required {COINS, KEYS} with only COINS present yields [KEYS].
        return requiredColumns.stream()
                .filter(column -> !existingColumns.contains(column))
                .collect(Collectors.toList());
    }

    public List<Map<String, Object>> query(String query) {
        if (!isConnected()) return Collections.emptyList();

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(query);
             ResultSet resultSet = statement.executeQuery()) {
            List<Map<String, Object>> results = new ArrayList<>();
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            while (resultSet.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= columnCount; i++) {
                    // Columns are read by 1-based JDBC index and keyed by their reported name, so
                    // two columns with the same name collapse into one map entry.
                    row.put(metaData.getColumnName(i), resultSet.getObject(i));
                }
                results.add(row);
            }
            return results;
        } catch (SQLException e) {
            // Error code 1054 is returned as an empty mutable list without logging. The other
            // failure path returns an immutable empty list.
            if (e.getErrorCode() == 1054) return new ArrayList<>();
            Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to execute a query: " + query, e);
            // A single failed statement leaves status CONNECTED. Only a closed pool marks the
            // connection as errored, which then blocks all later calls.
            if (dataSource.isClosed()) this.status = SQLStatus.ERROR_OCCURRED;
            return Collections.emptyList();
        }
    }

    public void update(String query, Object... params) {
        if (!isConnected()) return;

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            // Values are bound in the given order to the statement's placeholders. Failures are
            // logged and swallowed, so callers get no signal.
            setParameters(statement, params);
            statement.executeUpdate();
        } catch (SQLException e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to execute an update: " + query, e);
            if (dataSource.isClosed()) this.status = SQLStatus.ERROR_OCCURRED;
        }
    }

    public void batchedUpdate(List<String> updateQueue) {
        if (!isConnected()) return;

        try (Connection connection = dataSource.getConnection();
             Statement statement = connection.createStatement()) {
            for (String query : updateQueue) {
                // All queries run as one batch on a plain Statement, so they cannot take
                // parameters. Any exception is logged along with the batch size.
                statement.addBatch(query);
            }
            statement.executeBatch();
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to execute a batch update (Size of " + updateQueue.size() + ").", e);
            if (dataSource.isClosed()) this.status = SQLStatus.ERROR_OCCURRED;
        }
    }

    private void setParameters(PreparedStatement statement, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1, hence i + 1.
            statement.setObject(i + 1, params[i]);
        }
    }

    public String formatQuery(UUID player, String table, Map<String, Object> data) {
        // An empty map yields null instead of a statement, so callers must check before executing.
        if (data.isEmpty()) return null;

        Set<String> columns = data.keySet();
        List<String> missingColumns = getMissingColumns(table, columns);

        if (!missingColumns.isEmpty()) {
            // This schema change runs at once, before the insert text is returned. New columns are
            // always VARCHAR(255), whatever the value type.
            update("ALTER TABLE " + table + " "
                    + String.join(", ", missingColumns.stream().map(column -> "ADD " + column + " VARCHAR(255)").collect(Collectors.joining(", ")))
                    + ";");
        }

        // Names come from keySet and values from values() of the same map, which iterate in the
        // same order while the map is unchanged, so each value lines up with its column. For
        // example, {COINS=5, NAME=a'b} becomes INSERT INTO t (PLAYER_ID, COINS, NAME) VALUES
        // ('<uuid>', 5, 'a''b') ON DUPLICATE KEY UPDATE COINS=VALUES(COINS), NAME=VALUES(NAME); an
        // existing row is overwritten in the listed columns only.
        return "INSERT INTO " + table + " (PLAYER_ID, " + String.join(", ", columns) + ") VALUES ('" + player + "', "
                + data.values().stream().map(value -> {
                    if (value == null) return "NULL";
                    // escape backslashes and quotes so the value stays inside its literal
                    if (value instanceof String) return "'" + ((String) value).replace("\\", "\\\\").replace("'", "''") + "'";
                    // Non-string values such as numbers or booleans are written unquoted through
                    // toString.
                    return value.toString();
                }).collect(Collectors.joining(", "))
                + ") ON DUPLICATE KEY UPDATE " + columns.stream().map(column -> column + "=VALUES(" + column + ")").collect(Collectors.joining(", ")) + ";";
    }
}
