/*
 * Manages a single JDBC connection to MySQL, with its state kept in a MySQLStatus value. The
 * constructor only validates the configured credentials and, on success, starts a MySQLTask and
 * sets READY_TO_CONNECT; openConnection must then be called to connect. openConnection works only
 * from READY_TO_CONNECT and closeConnection returns a CONNECTED database to that state, which is
 * how MySQLTask reopens it. Any exception moves the state to CONNECTION_LOST, after which neither
 * method acts until setStatus changes it.
 */
package com.bellanex.mysteryboxes.databases.mysql;

import com.bellanex.mysteryboxes.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.logging.Level;

public class MySQLDatabase {

    /**
     * CONNECTED allows closing; READY_TO_CONNECT allows opening; INVALID_CREDENTIALS and
     * CONNECTION_LOST block both.
     */
    public enum MySQLStatus {
        CONNECTED,
        READY_TO_CONNECT,
        CONNECTION_LOST,
        INVALID_CREDENTIALS
    }

    /**
     * This is the part responsible for
     * checking the connection with the database
     */
    public final long RECONNECT_PERIOD = 30 * 60;
    private MySQLCredentials credentials;
    private MySQLTask refreshTask;

    /**
     * Saves the connection status after
     * the constructor has been fired up
     */
    private MySQLStatus mySQLStatus;
    private Connection connection;
    /**
     * Epoch milliseconds of the last successful open; MySQLTask reopens once the age reaches
     * RECONNECT_PERIOD, 30 * 60 = 1800 seconds.
     */
    private long liveTime;

    /**
     * First this method checks the credentials
     * and the driver if they are valid
     * Then prepares the connection
     */
    public MySQLDatabase() {
        try {
            credentials = new MySQLCredentials();
            if (!credentials.validateCredentials()) {
                Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to validate the credentials!");
                Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Make sure the credentials are valid!");
                mySQLStatus = MySQLStatus.INVALID_CREDENTIALS;
                return;
            }

            if (!credentials.validateDriver()) {
                Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to validate the driver!");
                Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Make sure the driver is valid!");
                mySQLStatus = MySQLStatus.INVALID_CREDENTIALS;
                return;
            }

            // The field is always null in a new instance, so each database that passes validation
            // starts its own refresh task.
            if (refreshTask == null) {
                refreshTask = new MySQLTask();
            }

            mySQLStatus = MySQLStatus.READY_TO_CONNECT;
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Establishing a connection...");
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            // Failure here gives CONNECTION_LOST rather than INVALID_CREDENTIALS, but either way
            // openConnection will refuse to run.
            mySQLStatus = MySQLStatus.CONNECTION_LOST;
        }
    }

    /**
     * This method opens a new connection
     */
    public void openConnection() {
        openConnection(false);
    }

    /**
     * help only controls whether a successful connection is logged; the no-argument overload
     * passes false.
     */
    public void openConnection(boolean help) {
        try {
            if (mySQLStatus != MySQLStatus.READY_TO_CONNECT) {
                return;
            }

            // Each placeholder is replaced literally: host db and port 3306 turn {HOST}:{PORT}
            // into db:3306, and a placeholder absent from the path has no effect.
            final String url = credentials.getPath()
                    .replace("{HOST}", credentials.getHost())
                    .replace("{PORT}", credentials.getPort())
                    .replace("{NAME}", credentials.getName())
                    .replace("{VARIABLES}", credentials.getVariables());

            // This line checks the existence of the driver
            Class.forName(credentials.getDriver());

            // These three lines set up the connection
            connection = DriverManager.getConnection(url, credentials.getUser(), credentials.getPass());
            // Time and status are set only after getConnection returns, so a failed attempt leaves
            // the old liveTime.
            liveTime = System.currentTimeMillis();
            mySQLStatus = MySQLStatus.CONNECTED;

            if (help) {
                Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Successfully connected to the database!");
            }
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLStatus = MySQLStatus.CONNECTION_LOST;
        }
    }

    /**
     * This method closes the connection
     */
    public void closeConnection() {
        try {
            if (mySQLStatus != MySQLStatus.CONNECTED) {
                return;
            }

            connection.close();
            // Clearing the field and returning to READY_TO_CONNECT lets openConnection run again
            // straight after.
            connection = null;
            mySQLStatus = MySQLStatus.READY_TO_CONNECT;
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] An unexpected error has occurred!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Send this error to the developer:");
            e.printStackTrace();
            mySQLStatus = MySQLStatus.CONNECTION_LOST;
        }
    }

    /**
     * Getters of some useful data about the connection
     */
    public Connection getConnection() {
        return connection;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public MySQLStatus getStatus() {
        return mySQLStatus;
    }

    /**
     * MySQLExecutor uses this to mark the database CONNECTION_LOST after a failed statement.
     */
    public void setStatus(MySQLStatus mySQLStatus) {
        this.mySQLStatus = mySQLStatus;
    }

}
