/* Stand-in for item-nbt-api's ReadableNBT, under the relocated name the plug-in imports: a readable NBT compound. */
package com.bellanex.mysteryboxes.compiled.iface;

import java.util.Set;
import java.util.UUID;

import com.bellanex.mysteryboxes.compiled.NBTType;

public interface ReadableNBT {
    boolean hasTag(String key);

    NBTType getType(String key);

    String getString(String key);

    int[] getIntArray(String key);

    UUID getUUID(String key);

    ReadableNBT getCompound(String key);

    Set<String> getKeys();

    ReadableNBTList<ReadableNBT> getCompoundList(String key);
}
