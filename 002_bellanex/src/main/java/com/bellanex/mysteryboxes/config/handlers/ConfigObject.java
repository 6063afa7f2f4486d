/*
 * Links a config enum constant to its key path and the id of its file.
 */
package com.bellanex.mysteryboxes.config.handlers;

public interface ConfigObject {

    String getPath();

    String getConfigId();
}
