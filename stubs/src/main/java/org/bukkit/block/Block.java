/* Stand-in for the Bukkit API's org.bukkit.block.Block: one block of a stand-in world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    Block getRelative(BlockFace face);

    Block getRelative(int x, int y, int z);

    BlockState getState();

    boolean isEmpty();

    boolean isLiquid();
}
