/* Stand-in for ProtocolLib's PacketType: the packets the plug-in sends. */
package com.comphenix.protocol;

public final class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Packets of the play phase. */
    public static final class Play {
        private Play() {
        }

        /** Packets the server sends. */
        public static final class Server {
            public static final PacketType BLOCK_ACTION = new PacketType("BLOCK_ACTION");
            public static final PacketType TILE_ENTITY_DATA = new PacketType("TILE_ENTITY_DATA");
            public static final PacketType OPEN_SIGN_EDITOR = new PacketType("OPEN_SIGN_EDITOR");

            private Server() {
            }
        }
    }
}
