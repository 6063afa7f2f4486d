/*
 * Contract for a text rewrite: process takes a string and returns its transformed form.
 */
package libraries.iridium.patterns;

public interface Pattern {
    public String process(String text);
}
