/*
 * Reads the MySQL connection settings from the plugin config when an instance is constructed, and
 * checks that the required ones are filled in. The getters hand these values to MySQLDatabase,
 * which builds the JDBC URL from the path template and connects with the user and password.
 */
package com.bellanex.mysteryboxes.databases.mysql;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.utils.PluginUtils;

public class MySQLCredentials {

    /**
     * Field initializers run at construction, so a fresh instance is needed to see config changes.
     */
    private String path = ConfigParser.getString(ConfigValue.MYSQL_PATH);
    private String driver = ConfigParser.getString(ConfigValue.MYSQL_DRIVER);
    private String variables = ConfigParser.getString(ConfigValue.MYSQL_VARIABLES);

    private String host = ConfigParser.getString(ConfigValue.MYSQL_HOST);
    private String port = ConfigParser.getString(ConfigValue.MYSQL_PORT);
    private String name = ConfigParser.getString(ConfigValue.MYSQL_NAME);
    private String user = ConfigParser.getString(ConfigValue.MYSQL_USER);
    private String pass = ConfigParser.getString(ConfigValue.MYSQL_PASS);

    public boolean validateCredentials() {
        // Variables are not checked, so they may be empty; the other five must all be non-empty.
        return !PluginUtils.isEmpty(host) &&
                !PluginUtils.isEmpty(port) &&
                !PluginUtils.isEmpty(name) &&
                !PluginUtils.isEmpty(user) &&
                !PluginUtils.isEmpty(pass);
    }

    public boolean validateDriver() {
        return !path.isEmpty() &&
                !driver.isEmpty();
    }

    public String getPath() {
        return this.path;
    }

    public String getDriver() {
        return this.driver;
    }

    public String getVariables() {
        return this.variables;
    }

    public String getHost() {
        return this.host;
    }

    public String getPort() {
        return this.port;
    }

    public String getName() {
        return this.name;
    }

    public String getUser() {
        return this.user;
    }

    public String getPass() {
        return this.pass;
    }

}
