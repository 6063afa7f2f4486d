/*
 * Shows a player a report on the box named in args[1]: its name, ID and a status derived from both
 * the config's enabled flag and the runtime box status. Then it lists every assigned loot with its
 * chance and its own status. When something is wrong, it adds hints that turn the status enum name
 * into a settings path. For an enabled box with no loots, it adds clickable links.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import java.util.Arrays;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteBoxInfo implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] args) {

        // Only players get the report. The console is turned away, and the report later uses
        // player.spigot() for clickable text.
        if (!CommandUtils.isPlayer(sender, true))
            return false;
        Player player = (Player) sender;

        if(args.length<2) {
            CommandUtils.sendMessage(player, "Oops! Some arguments are missing!", commandType);
            return false;
        }

        Box box = BoxManager.getBox(args[1]);
        if(box==null) {
            CommandUtils.sendMessage(sender, Arrays.asList(
                    "Could not find the specified box!",
                    "",
                    "§7Type §b/mb " + CommandType.LISTBOXES.getName() + " §7for the list of Mystery Boxes"
            ));
            return false;
        }

        // The config flag wins over the runtime status. A disabled box always reads DISABLED, and
        // only an enabled box with a status other than ENABLED reads ERROR.
        String status = "§a§l✔§aOK";
        if(!box.getBoxSettings().enabled)
            status = "§c§l✘§cDISABLED";
        else if(box.getBoxStatus() != Box.BoxStatus.ENABLED && box.getBoxSettings().enabled)
            status = "§c§l✘§cERROR";

        player.sendMessage("§d>---------------------------------------------------<");
        player.sendMessage("");

        player.sendMessage(MessageUtils.formatCenter(box.getBoxSettings().name));
        player.sendMessage(MessageUtils.formatCenter("§7ID: §r" + box.getBoxId() + "§8- §7Status: " + status));

        if(box.getBoxSettings().enabled && box.getBoxStatus() != Box.BoxStatus.ENABLED) {
            player.sendMessage(MessageUtils.formatCenter("§7Error Code: §c" + box.getBoxStatus().name()));
            player.sendMessage("");
        }

        // ERROR_LOOT_SETTINGS is left out here, because those problems show up as per-loot hints
        // in the list further down.
        if(box.getBoxStatus() != Box.BoxStatus.ENABLED && box.getBoxStatus() != Box.BoxStatus.ERROR_LOOT_SETTINGS) {

            if(box.getBoxSettings().enabled) {

                // The status name becomes a config path. For example, ERROR_LOOT_SETTINGS turns
                // into "loot-settings".
                String errorPath = box.getBoxStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase();

                player.sendMessage(MessageUtils.formatCenter("§cThere's a problem with this Mystery Box!"));
                player.sendMessage(MessageUtils.formatCenter("§cCheck the settings under: §r" + errorPath));
            } else {
                player.sendMessage("");
                player.sendMessage(MessageUtils.formatCenter("§cThis Mystery Box is disabled!"));
                player.sendMessage(MessageUtils.formatCenter("§7You can enable it in the config."));
            }

        }
        // The loot heading appears only when the box is fully working. Loot lines below it still
        // print in every case.
        if(box.getBoxStatus() == Box.BoxStatus.ENABLED) {
            player.sendMessage("");
            player.sendMessage(MessageUtils.formatCenter("§r§lAssigned Mystery Loots"));
            player.sendMessage("");
        }

        // The empty-loot notice appears only for enabled boxes. Its first link runs /mb listloots
        // for the player, and its second link opens the wiki page in a browser.
        if(box.getBoxSettings().enabled) {
            if (box.getLoots().isEmpty()) {
                player.sendMessage(MessageUtils.formatCenter("§cCould not find any Mystery Loots"));
                player.sendMessage(MessageUtils.formatCenter("§cassigned to this Mystery Box!"));

                player.sendMessage("");

                TextComponent tc = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to display the list of Mystery Loots"));
                tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb listloots"));
                tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to display the list").create()));

                TextComponent tc2 = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to learn about Mystery Loots"));
                tc2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://bit.ly/3TCKUR4"));
                tc2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));

                player.spigot().sendMessage(tc);
                player.sendMessage("");
                player.spigot().sendMessage(tc2);
            }
        }

        // Each line shows the loot ID, its status and the chance set on this box, such as "50%".
        // The status uses the same config-first rule as the box.
        for(Loot loot : box.getLoots().keySet()) {

            String lootStatus = "§a§l✔§aOK";
            if(!loot.getLootSettings().enabled)
                lootStatus = "§c§l✘§cDISABLED";
            else if(loot.getLootStatus() != Loot.LootStatus.ENABLED && loot.getLootSettings().enabled)
                lootStatus = "§c§l✘§cERROR";

            player.sendMessage("§8• §r" + loot.getLootId() + " §8- " + lootStatus + " §8- §r" + box.getLoots().get(loot) + "%");
            // Only statuses other than ENABLED and DISABLED get a path hint, using the same
            // name-to-path change as above.
            if(loot.getLootStatus() != Loot.LootStatus.ENABLED && loot.getLootStatus() != Loot.LootStatus.DISABLED)
                player.sendMessage("§8• §c⚠ Check under: §r" + loot.getLootStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase());
        }

        player.sendMessage("");
        player.sendMessage("§d>---------------------------------------------------<");

        // The method returns false even after a full report.
        return false;
    }
}
