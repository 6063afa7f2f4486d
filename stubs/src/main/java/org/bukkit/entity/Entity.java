/* Stand-in for the Bukkit API's org.bukkit.entity.Entity: an entity of a stand-in world. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender, PersistentDataHolder {
    UUID getUniqueId();

    int getEntityId();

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

    Vector getVelocity();

    void setVelocity(Vector velocity);

    List<Entity> getNearbyEntities(double x, double y, double z);

    String getCustomName();

    void setCustomName(String name);

    boolean isCustomNameVisible();

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    boolean hasGravity();

    void setInvulnerable(boolean flag);

    void setSilent(boolean flag);

    void setGlowing(boolean flag);

    boolean isOnGround();

    void setFireTicks(int ticks);

    void setFallDistance(float distance);
}
