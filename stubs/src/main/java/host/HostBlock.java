/* Part of the host stand-in: a block of a stand-in world, found by its world and coordinates. */
package host;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

public final class HostBlock implements Block {
    private final HostWorld world;
    private final int x;
    private final int y;
    private final int z;

    HostBlock(HostWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() { return world; }

    @Override
    public int getY() { return y; }

    @Override
    public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public Material getType() { return world.typeAt(x, y, z); }

    @Override
    public void setType(Material type) { world.setType(x, y, z, type); }

    @Override
    public Block getRelative(BlockFace face) {
        return new HostBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public BlockState getState() { return new State(getType()); }

    @Override
    public boolean isEmpty() { return getType() == Material.AIR; }

    /**
     * Only water counts, where Bukkit also calls lava liquid.
     */
    @Override
    public boolean isLiquid() { return getType() == Material.WATER; }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HostBlock other && other.world == world && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "HostBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}";
    }

    /** The material of a block when the state was taken; update() writes it back and resends it to every player. */
    private final class State implements BlockState {
        private Material type;

        private State(Material type) {
            this.type = type;
        }

        @Override
        public Block getBlock() { return HostBlock.this; }

        @Override
        public Location getLocation() { return HostBlock.this.getLocation(); }

        @Override
        public Material getType() { return type; }

        @Override
        public void setType(Material type) { this.type = type; }

        @Override
        public boolean update() {
            // Writes the type and returns true even if the block changed since the snapshot;
            // Bukkit's update() then changes nothing and returns false.
            HostBlock.this.setType(type);
            for (HostPlayer player : world.server().players()) player.forgetBlockChange(getLocation());
            return true;
        }
    }
}
