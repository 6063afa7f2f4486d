/* Stand-in for the Bukkit API's org.bukkit.entity.Entity: an entity of a stand-in world. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity: getNearbyEntities and getPassengers, for example, are
 * absent in this stub.
 */
public interface Entity extends Metadatable, CommandSender, PersistentDataHolder {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    double getX();

    double getY();

    double getZ();

    boolean isRemoved();

    World getWorld();

    boolean teleport(Location location);

    void remove();

    boolean isDead();

    boolean isValid();

    void setVelocity(Vector velocity);

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    void setInvulnerable(boolean flag);

    void setSilent(boolean flag);

    void setFireTicks(int ticks);

    void setFallDistance(float distance);
}
