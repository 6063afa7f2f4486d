/* Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataType: the primitive types a container keeps. */
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = () -> String.class;

    Class<C> getComplexType();
}
