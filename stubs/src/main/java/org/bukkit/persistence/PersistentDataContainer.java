/* Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataContainer: typed values under namespaced keys. */
package org.bukkit.persistence;

import java.util.Set;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type);

    Set<NamespacedKey> getKeys();

    boolean isEmpty();
}
