/*
 * Declares a single operation that rewrites one line of text and returns the result.
 */
package com.bellanex.mysteryboxes.compiled.iridiumcolorapi.patterns;

public interface Pattern {
    String process(String line);
}
