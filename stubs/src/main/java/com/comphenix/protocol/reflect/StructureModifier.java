/* Stand-in for ProtocolLib's StructureModifier: the fields of one type in a packet, by index. */
package com.comphenix.protocol.reflect;

import java.util.Map;
import java.util.TreeMap;

public class StructureModifier<T> {
    private final Map<Integer, T> values = new TreeMap<>();

    public synchronized StructureModifier<T> write(int index, T value) {
        values.put(index, value);
        return this;
    }
}
