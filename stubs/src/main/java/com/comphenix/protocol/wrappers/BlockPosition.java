/* Stand-in for ProtocolLib's BlockPosition: block coordinates in a packet. */
package com.comphenix.protocol.wrappers;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Unlike ProtocolLib, no getX or getZ exists.
     */
    public int getY() { return y; }

    public Location toLocation(World world) { return new Location(world, x, y, z); }
}
