/* Stand-in for the Bukkit API's org.bukkit.entity.Player: a joined player; the stand-in keeps and prints what is sent to it. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Declares only part of Bukkit's Player: kickPlayer, hidePlayer and getLocale, among others, are
 * absent in this stub.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    void setPlayerListName(String name);

    void setPlayerListHeaderFooter(String header, String footer);

    void setHealthScaled(boolean scale);

    int getFoodLevel();

    void setFoodLevel(int value);

    void setSaturation(float value);

    void setExhaustion(float value);

    void setLevel(int level);

    void setExp(float exp);

    void setSprinting(boolean sprinting);

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);

    void setFlySpeed(float value);

    void setWalkSpeed(float value);

    void setCompassTarget(Location location);

    void resetPlayerTime();

    void resetPlayerWeather();

    void resetTitle();

    void setScoreboard(Scoreboard scoreboard);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    boolean performCommand(String command);

    boolean isSneaking();

    void setSneaking(boolean sneak);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    void stopSound(String sound);

    <T> void playEffect(Location location, Effect effect, T data);

    void sendBlockChange(Location location, BlockData data);

    void hideEntity(Plugin plugin, Entity entity);

    boolean canSee(Entity entity);

    void setResourcePack(String url, byte[] hash, Component prompt, boolean force);

    @Override
    Spigot spigot();

    /** Sends chat components to the chat or the action bar. */
    interface Spigot extends org.bukkit.command.CommandSender.Spigot {
        void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
