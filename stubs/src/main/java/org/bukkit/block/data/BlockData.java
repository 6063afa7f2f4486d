/* Stand-in for the Bukkit API's org.bukkit.block.data.BlockData: the material of a block and its state string. */
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    BlockData clone();
}
