/* Stand-in for ProtocolLib's NbtCompound: named string values. */
package com.comphenix.protocol.wrappers.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NbtCompound {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    NbtCompound(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /**
     * Only string values; ProtocolLib's put takes many types.
     */
    public NbtCompound put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return (String) values.get(key);
    }
}
