/* Stand-in for ProtocolLib's ProtocolLibrary: the entry to the packet manager. */
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static final ProtocolManager MANAGER = new StandInProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() { return MANAGER; }
}
