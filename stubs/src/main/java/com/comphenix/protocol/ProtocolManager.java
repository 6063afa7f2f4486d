/* Stand-in for ProtocolLib's ProtocolManager: creates packets and sends them to a player. */
package com.comphenix.protocol;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketContainer;

public interface ProtocolManager {
    PacketContainer createPacket(PacketType type);

    void sendServerPacket(Player receiver, PacketContainer packet);
}
