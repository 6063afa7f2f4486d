/* Stand-in for the Bukkit API's org.bukkit.attribute.AttributeInstance: an attribute's base value on an entity. */
package org.bukkit.attribute;

public interface AttributeInstance {
    void setBaseValue(double value);

    double getDefaultValue();
}
