/* Stand-in for item-nbt-api's ReadableNBTList, under the relocated name the plug-in imports. */
package com.bellanex.mysteryboxes.compiled.iface;

public interface ReadableNBTList<T> {
    int size();

    T get(int index);
}
