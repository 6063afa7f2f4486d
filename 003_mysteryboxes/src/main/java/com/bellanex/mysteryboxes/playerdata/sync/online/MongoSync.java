/*
 * Declares a public class with no fields or methods of its own.
 */
package com.bellanex.mysteryboxes.playerdata.sync.online;

public class MongoSync {

}
