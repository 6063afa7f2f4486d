/*
 * Base for one file sync step. SQLDataSync builds each subclass with its connection and calls
 * update, which does nothing here.
 */
package com.bellanex.mysteryboxes.mysql.data;

import com.bellanex.mysteryboxes.mysql.SQLConnection;

public abstract class SQLFileSync {
    public SQLConnection connection;

    public SQLFileSync(SQLConnection connection) {
        this.connection = connection;
    }

    public void update() {

    }
}
