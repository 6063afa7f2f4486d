/*
 * Sends the sender a framed list of every registered loot effect, one line each with its id, its
 * type name and a status.
 */
package com.bellanex.mysteryboxes.commands.executors.loots;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.data.effects.EffectData;
import com.bellanex.mysteryboxes.data.effects.EffectManager;
import com.bellanex.mysteryboxes.data.effects.EffectStatus;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.command.CommandSender;

/**
 * Lists the registered loot effects.
 */
public class ComListEffect implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lLoot Effects"));
        sender.sendMessage("");

        // The empty notice does not skip the loop; the loop just finds nothing to print, and then
        // the footer follows.
        if (EffectManager.getList().isEmpty())
        {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Loot Effects registered!"));
            sender.sendMessage(" ");
        }

        for (EffectData effect : EffectManager.getList())
        {
            String status = "§a✔OK";
            // Any status other than VALID is shown by its enum constant name, so a new status
            // value needs no change here.
            if (effect.getStatus() != EffectStatus.VALID)
            {
                status = "§c✖" + effect.getStatus().name();
            }

            // The type is printed with name(), so it appears as the enum constant rather than a
            // formatted label.
            sender.sendMessage("§8• §r" + effect.getId() + " §7(§e" + effect.getType().name() + "§7) §8- " + status);
        }

        sender.sendMessage("");

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }
}
