/*
 * Connection states; only CONNECTED lets SQLConnection run statements.
 */
package com.bellanex.mysteryboxes.mysql;

public enum SQLStatus {
    CONNECTED,
    ERROR_OCCURRED,
    FAILED_TO_OPEN,
    INVALID_DATA,
    INVALID_URL
}
