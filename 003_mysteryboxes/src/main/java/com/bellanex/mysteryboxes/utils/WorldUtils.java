package com.bellanex.mysteryboxes.utils;

import com.bellanex.mysteryboxes.Main;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.util.Collections;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * WorldUtils
 *
 * Handles all things world related
 */
public class WorldUtils {

    //
    // Methods
    //

    /**
     * Spawns a Firework instance
     * @param location - The center Location the Firework should spawn in
     * @param type - Type of Firework to spawn
     * @param flicker - If the Firework should flicker
     * @param trail - If the Firework should have a trail
     * @param power - How powerful the Firework should be (0 for instant detonation)
     * @param colors - Color that should be applied to firework aura
     * @param fadeColors - Color that should be applied to firework during light-up
     */
    public static void spawnFirework(final Location location, final FireworkEffect.Type type, final boolean flicker, final boolean trail, final int power, final Color colors, final Color fadeColors) {
        // Each single color is wrapped in a one-element list.
        WorldUtils.spawnFirework(location, type, flicker, trail, power, Collections.singletonList(colors), Collections.singletonList(fadeColors));
    }

    /**
     * Spawns a Firework instance
     * @param location - The center Location the Firework should spawn in
     * @param type - Type of Firework to spawn
     * @param flicker - If the Firework should flicker
     * @param trail - If the Firework should have a trail
     * @param power - How powerful the Firework should be (0 for instant detonation)
     * @param colors - Color that should be applied to firework aura
     * @param fadeColors - Color that should be applied to firework during light-up
     * @return The spawned Firework, or null without a world
     */
    public static Firework spawnFirework(final Location location, final FireworkEffect.Type type, final boolean flicker, final boolean trail, final int power, final List<Color> colors, final List<Color> fadeColors) {
        if(location == null || location.getWorld() == null) {
            return null;
        }

        final Firework firework = location.getWorld().spawn(location, Firework.class);
        // The metadata tag is attached right after spawning, before the firework can explode.
        firework.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());

        final FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().with(type).flicker(flicker).trail(trail).withColor(colors).withFade(fadeColors).build());

        // Power 0 or below keeps the default power. A negative value is neither applied nor
        // detonated.
        if(power > 0) {
            meta.setPower(power);
        }

        // The edited meta only takes effect once it is written back here.
        firework.setFireworkMeta(meta);

        // Instantly detonate if we have no actual power
        if(power == 0) {
            // Detonates after the meta is set, so the explosion uses the effect built above.
            firework.detonate();
        }

        return firework;
    }

    /**
     * Plays a "step sound" at the specified Location
     * @param location - The Location the sound should play
     * @param material - The material that is used when playing the sound
     * @param loops - Amount of times the sound should play
     */
    public static void playStepSound(final Location location, final Material material, final int loops) {
        // A null player plays the sound to the whole world.
        WorldUtils.playStepSound(null, location, material, loops);
    }

    /**
     * Plays a "step sound" at the specified Location
     * @param player - Player that should only listen to the sound
     * @param location - The Location the sound should play
     * @param material - The material that is used when playing the sound
     * @param loops - Amount of times the sound should play
     */
    public static void playStepSound(final Player player, final Location location, final Material material, final int loops) {
        if(location == null || location.getWorld() == null) {
            return;
        }

        // Zero or negative loops still play the sound once.
        final int amountToPlay = (loops <= 0 ? 1 : loops);

        for(int i = 0; i < amountToPlay; i++) {
            // Are we sending it to only one player, or the entire world?
            if(player != null) {
                // Only this player hears it. Everyone else hears nothing.
                player.playEffect(location, Effect.STEP_SOUND, material);
            } else {
                location.getWorld().playEffect(location, Effect.STEP_SOUND, material);
            }
        }
    }

    /**
     * Spawns a particle based on a ';' separated settings String
     * @param location - The Location the particle should spawn
     * @param data - 0 - Particle, 1 - Amount, 2 - Data, 3 - X-Offset, 4 - Y-Offset, 5 - Z-Offset
     */
    public static void spawnParticle(final Location location, final String data) {
        if(location == null || location.getWorld() == null) {
            return;
        }

        // Expects exactly "NAME;amount;data;x;y;z". Example: "FLAME;10;0.05;0.5;1;0.5" gives 10
        // flames with offsets 0.5, 1 and 0.5, and 0.05 as the extra data.
        final String[] args = data.split(";");
        // The name must match a Particle constant exactly, or valueOf throws
        // IllegalArgumentException.
        final Particle particle = Particle.valueOf(args[0]);
        // Fewer than six parts, or any part that is not a number, throws before anything is
        // spawned.
        final int amount = Integer.parseInt(args[1]);
        final float particleData = Float.parseFloat(args[2]);
        final float xOff = Float.parseFloat(args[3]);
        final float yOff = Float.parseFloat(args[4]);
        final float zOff = Float.parseFloat(args[5]);

        // particleData is passed as the extra argument, after the three offsets.
        location.getWorld().spawnParticle(particle, location, amount, xOff, yOff, zOff, particleData);
    }

    /**
     * Opens or closes the lid of the chest at the specified Location for one Player only
     * @param player - The Player that should see the lid move
     * @param location - The Location of the chest block
     * @param state - The number of viewers the client is told of: 1 opens the lid, 0 closes it
     */
    public static void sendChestAction(final Player player, final Location location, final int state) {
        if(location == null || location.getWorld() == null) {
            return;
        }

        final PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.BLOCK_ACTION);
        packet.getBlockPositionModifier().write(0, new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
        // Block action 1 of a chest sets its viewer count, and the state is that count.
        packet.getIntegers().write(0, 1);
        packet.getIntegers().write(1, state);
        // The client only animates the lid if this matches the block it has there.
        packet.getBlocks().write(0, location.getBlock().getType());

        // Only this player is sent the packet; the world itself is not changed.
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
    }

}
