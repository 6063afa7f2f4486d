/* Part of the host stand-in: block data is the material alone. */
package host;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public record HostBlockData(Material material) implements BlockData {
    @Override
    public Material getMaterial() { return material; }

    @Override
    public BlockData clone() { return this; }
}
