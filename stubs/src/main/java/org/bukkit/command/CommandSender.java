/* Stand-in for the Bukkit API's org.bukkit.command.CommandSender: who runs a command and reads its messages. */
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();

    Spigot spigot();

    /** Sends chat components; the stand-in prints their text with their click and hover. */
    interface Spigot {
        void sendMessage(BaseComponent... components);
    }
}
