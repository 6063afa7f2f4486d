/* Stand-in for item-nbt-api's ReadWriteNBT, under the relocated name the plug-in imports: a writable NBT compound. */
package com.bellanex.mysteryboxes.compiled.iface;

import java.util.UUID;

public interface ReadWriteNBT extends ReadableNBT {
    void setString(String key, String value);

    void setUUID(String key, UUID value);

    ReadWriteNBT getOrCreateCompound(String key);

    @Override
    ReadWriteNBTCompoundList getCompoundList(String key);
}
