/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellanex.mysteryboxes.databases.mango;

public class MongoDatabase {

}
