/* Stand-in for the Bukkit API's org.bukkit.inventory.meta.SkullMeta: a head's owner. */
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    boolean setOwningPlayer(OfflinePlayer owner);
}
