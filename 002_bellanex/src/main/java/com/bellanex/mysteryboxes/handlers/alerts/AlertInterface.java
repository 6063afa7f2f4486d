/*
 * An alert reports which AlertType it is and shows itself when send is called.
 */
package com.bellanex.mysteryboxes.handlers.alerts;

public interface AlertInterface {

    AlertType getType();

    void send();
}
