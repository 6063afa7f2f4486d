/* Stand-in for ProtocolLib's NbtFactory: makes NBT compounds. */
package com.comphenix.protocol.wrappers.nbt;

public final class NbtFactory {
    private NbtFactory() {
    }

    public static NbtCompound ofCompound(String name) {
        return new NbtCompound(name);
    }
}
