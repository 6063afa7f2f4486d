/* Stand-in for item-nbt-api's NbtApiException, under the relocated name the plug-in imports. */
package com.bellanex.mysteryboxes.compiled;

public class NbtApiException extends RuntimeException {
    public NbtApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
