/* Stand-in for item-nbt-api's ReadWriteNBTCompoundList, under the relocated name the plug-in imports. */
package com.bellanex.mysteryboxes.compiled.iface;

public interface ReadWriteNBTCompoundList extends ReadableNBTList<ReadableNBT> {
    ReadWriteNBT addCompound();
}
