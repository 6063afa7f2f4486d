/*
 * Collects the entities in a location's world that lie within a given radius of it, leaving out
 * any entities passed as exceptions.
 */
package com.bellanex.mysteryboxes.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class EntityUtils {

    public static List<Entity> getNearbyEntities(Location location, double maxDistance, Entity... ignores) {
        // With no location or world, a new empty list comes back instead of null.
        if(location == null || location.getWorld() == null) return new ArrayList<>();

        // Squared distances are compared, so maxDistance 3 keeps entities with distanceSquared up
        // to 9.
        return location.getWorld().getEntities().stream()
                .filter(entity -> !Arrays.asList(ignores).contains(entity))
                .filter(entity -> entity.getLocation().distanceSquared(location) <= maxDistance * maxDistance)
                .collect(Collectors.toList());
    }

}
