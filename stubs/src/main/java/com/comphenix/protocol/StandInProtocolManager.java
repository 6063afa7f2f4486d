/* Part of the ProtocolLib stand-in: keeps the packets sent to each player. */
package com.comphenix.protocol;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketContainer;

public final class StandInProtocolManager implements ProtocolManager {
    private final Map<UUID, List<PacketContainer>> sent = new ConcurrentHashMap<>();

    @Override
    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        // Recorded per player id, not sent to a client as in ProtocolLib.
        sent.computeIfAbsent(receiver.getUniqueId(), id -> new CopyOnWriteArrayList<>()).add(packet);
    }
}
