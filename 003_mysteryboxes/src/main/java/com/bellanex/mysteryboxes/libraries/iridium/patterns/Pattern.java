/*
 * Declares one text transformation: process takes a string and returns the changed text.
 */
package com.bellanex.mysteryboxes.libraries.iridium.patterns;

public interface Pattern {
    String process(String text);
}
