/* Stand-in for the Bukkit API's org.bukkit.attribute.Attribute. */
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH(20);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Bukkit's Attribute lacks this method.
     */
    public double defaultValue() { return defaultValue; }
}
