/*
 * Spawns two armor stands and tags one with the plug-in's metadata. A damage event on the tagged
 * stand is cancelled and one on the plain stand is not; stopping the server then removes only the
 * tagged stand.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.jupiter.api.Test;

import host.HostServer;

class ProtectionTest {
    @Test
    void taggedEntityTakesNoDamageAndGoesOnDisable() {
        HostServer server = Host.start();
        World world = server.getWorld("world");
        Entity tagged = world.spawn(new Location(world, 0, 64, 5), ArmorStand.class);
        // The key and value come from the plug-in's own helpers, so this is the tag its listener
        // checks.
        tagged.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
        Entity plain = world.spawn(new Location(world, 0, 64, 6), ArmorStand.class);

        EntityDamageEvent hit = new EntityDamageEvent(tagged, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 2);
        // The event is fired through the plugin manager so the plug-in's listeners receive it as
        // for real damage.
        server.getPluginManager().callEvent(hit);
        assertTrue(hit.isCancelled());
        EntityDamageEvent other = new EntityDamageEvent(plain, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 2);
        server.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());

        server.run("stop");
        // Only the untagged stand remains, so the cleanup on disable goes by the tag, not by
        // entity type.
        assertEquals(List.of(plain), world.getEntities());
    }
}
