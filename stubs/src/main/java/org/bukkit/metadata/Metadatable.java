/* Stand-in for the Bukkit API's org.bukkit.metadata.Metadatable. */
package org.bukkit.metadata;

public interface Metadatable {
    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);

}
