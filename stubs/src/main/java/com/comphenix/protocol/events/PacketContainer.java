/* Stand-in for ProtocolLib's PacketContainer: a packet's type and the fields written to it. */
package com.comphenix.protocol.events;

import org.bukkit.Material;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;

/**
 * Each modifier is a plain index map, not reflection over a real packet as in ProtocolLib.
 */
public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<BlockPosition> blockPositions = new StructureModifier<>();
    private final StructureModifier<Integer> integers = new StructureModifier<>();
    private final StructureModifier<Material> blocks = new StructureModifier<>();
    private final StructureModifier<NbtCompound> nbt = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public StructureModifier<BlockPosition> getBlockPositionModifier() { return blockPositions; }

    public StructureModifier<Integer> getIntegers() { return integers; }

    public StructureModifier<Material> getBlocks() { return blocks; }

    public StructureModifier<NbtCompound> getNbtModifier() { return nbt; }
}
