/*
 * Runs SQL against the connection held by the plugin's MySQLDatabase. Every method first calls
 * isConnected, which requires status CONNECTED and an open, writable connection, and does nothing
 * otherwise. Any exception is logged and marks the database CONNECTION_LOST, so later calls find
 * it disconnected and openConnection refuses to run until the status is reset.
 */
package com.bellanex.mysteryboxes.databases.mysql;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.databases.mysql.MySQLDatabase.MySQLStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;

public class MySQLExecutor {

    /**
     * This method checks the
     * status of the connection
     *
     * @return true if everything is correct
     */
    public static boolean isConnected() {
        final MySQLDatabase mySQLDatabase = Plugin.getMySQLDatabase();

        try {
            if (mySQLDatabase == null) {
                return false;
            }

            if (mySQLDatabase.getStatus() != MySQLStatus.CONNECTED) {
                return false;
            }

            final Connection connection = mySQLDatabase.getConnection();

            // A read-only connection counts as not connected, so no query or update runs on it.
            return (connection != null &&
                    !connection.isClosed() &&
                    !connection.isReadOnly());
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLDatabase.setStatus(MySQLStatus.CONNECTION_LOST);
        }

        return false;
    }

    /**
     * This method handles the execution
     * of all queries on the database
     *
     * @param sql the query itself
     */
    public static ResultSet executeQuery(String sql) {
        final MySQLDatabase mySQLDatabase = Plugin.getMySQLDatabase();

        try {
            if (!isConnected()) {
                return null;
            }

            // The prepared statement stays open here; the caller gets the ResultSet, or null when
            // disconnected or on error, and closing it is left to the caller, for example through
            // getStatement as isColumnMissing does.
            return mySQLDatabase
                    .getConnection()
                    .prepareStatement(sql)
                    .executeQuery();
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLDatabase.setStatus(MySQLStatus.CONNECTION_LOST);
        }

        return null;
    }

    public static void executeUpdate(String sql) {
        final MySQLDatabase mySQLDatabase = Plugin.getMySQLDatabase();

        try {
            if (!isConnected()) {
                return;
            }

            // try-with-resources closes the statement after execute, whether it succeeds or
            // throws.
            try (PreparedStatement statement = mySQLDatabase
                    .getConnection()
                    .prepareStatement(sql)) {
                // execute runs any kind of SQL; any result it produces is not read.
                statement.execute();
            }
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLDatabase.setStatus(MySQLStatus.CONNECTION_LOST);
        }
    }

    /**
     * This method checks if the
     * given column is missing
     * from the given table.
     *
     * @param tableName the table
     * @param columnName the column
     * @return true if the column is missing or the check failed
     */
    public static boolean isColumnMissing(String tableName, String columnName) {
        final MySQLDatabase mySQLDatabase = Plugin.getMySQLDatabase();

        try {
            if (!isConnected()) {
                // Returning true when disconnected means a failed check reads the same as a
                // missing column.
                return true;
            }

            // Escape the identifier and the literal so the names cannot break out of the query
            final ResultSet resultSet = executeQuery("SHOW COLUMNS FROM `" + tableName.replace("`", "``") + "` LIKE '"
                    + columnName.replace("\\", "\\\\").replace("'", "''") + "';");
            // A null resource is allowed in try-with-resources and is simply not closed; closing
            // the statement also closes its result set.
            try (Statement statement = resultSet == null ? null : resultSet.getStatement()) {
                // One or more rows means the column exists; an empty result, or a null one from a
                // failed query, gives true.
                return resultSet == null || !resultSet.next();
            }
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLDatabase.setStatus(MySQLStatus.CONNECTION_LOST);
        }

        return true;
    }

}
