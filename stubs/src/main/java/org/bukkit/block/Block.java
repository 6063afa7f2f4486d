/* Stand-in for the Bukkit API's org.bukkit.block.Block: one block of a stand-in world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    World getWorld();

    int getY();

    Location getLocation();

    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face);

    BlockState getState();

    boolean isEmpty();

    boolean isLiquid();
}
