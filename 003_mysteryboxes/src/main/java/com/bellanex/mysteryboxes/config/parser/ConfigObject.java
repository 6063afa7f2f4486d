/*
 * ConfigParser casts option enums to this type to get the ConfigAPI id and the YAML key to read.
 */
package com.bellanex.mysteryboxes.config.parser;

public interface ConfigObject {

	String getPath();
	String getConfigId();

}
