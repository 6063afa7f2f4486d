/* Stand-in for the Bukkit API's org.bukkit.block.BlockState: a snapshot of a block that can be written back. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Location getLocation();

    Material getType();

    void setType(Material type);

    boolean update();

}
