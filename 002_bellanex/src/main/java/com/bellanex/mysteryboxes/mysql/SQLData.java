/*
 * Reads the six MySQL connection settings from config in one call and holds them as final strings.
 * validate reports whether host, port, name, user and password are all non-blank; SQLConnection
 * checks the URL separately.
 */
package com.bellanex.mysteryboxes.mysql;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SQLData {

    public final String url;
    public final String host;
    public final String port;
    public final String name;
    public final String user;
    public final String pass;

    public SQLData() {
        // A setting missing from the returned map leaves its field null, which StringUtils treats
        // as blank during validation.
        Map<ConfigValue, String> data = ConfigParser.getStringValues(new ConfigValue[]{
                ConfigValue.SQL_URL, ConfigValue.SQL_HOST, ConfigValue.SQL_PORT,
                ConfigValue.SQL_NAME, ConfigValue.SQL_USER, ConfigValue.SQL_PASS
        });
        this.url = data.get(ConfigValue.SQL_URL);
        this.host = data.get(ConfigValue.SQL_HOST);
        this.port = data.get(ConfigValue.SQL_PORT);
        this.name = data.get(ConfigValue.SQL_NAME);
        this.user = data.get(ConfigValue.SQL_USER);
        this.pass = data.get(ConfigValue.SQL_PASS);
    }

    public boolean validate() {
        return (StringUtils.isNotBlank(host) && StringUtils.isNotBlank(port) &&
                StringUtils.isNotBlank(this.name) && StringUtils.isNotBlank(this.user) &&
                StringUtils.isNotBlank(this.pass));
    }
}
