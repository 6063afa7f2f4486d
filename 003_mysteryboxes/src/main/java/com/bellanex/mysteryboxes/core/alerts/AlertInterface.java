/*
 * Common shape of a chat alert: the AlertType it belongs to and a send method that delivers it.
 */
package com.bellanex.mysteryboxes.core.alerts;

public interface AlertInterface {

	AlertType getType();
	void send();

}
