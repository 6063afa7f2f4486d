/*
 * Resolves PlaceholderAPI requests for this plugin by turning a player's box counts, gifts, dust,
 * statistics and timestamps into display text. A request passes through a fixed chain of
 * identifier checks, and the first match returns its value. Player values come from
 * PlayerDataManager for each request. Counts are formatted by the shared KFormatter that Plugin
 * builds before it registers this expansion, and timestamps by AgoConverter's DateFormat. An
 * identifier that matches nothing returns null.
 */
package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.handlers.converters.AgoConverter;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;

import java.text.DateFormat;
import java.util.Date;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import misc.KFormatter;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Expansion extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI builds placeholders as %identifier_params%, so the plugin's name is the
        // prefix and the params part reaches onPlaceholderRequest as identifier.
        return Main.getPlugin().getName();
    }

    @Override
    public @NotNull String getAuthor() {
        // Takes the first listed author, so the plugin description must list at least one; get(0)
        // on an empty list throws.
        return Main.getPlugin().getDescription().getAuthors().get(0);
    }

    @Override
    public @NotNull String getVersion() {
        return Main.getPlugin().getDescription().getVersion();
    }

    @Override
    public boolean persist(){
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String identifier){
        if (identifier.equalsIgnoreCase("boxes_available")){
            PlayerData playerData = PlayerDataManager.getData(player);

            final KFormatter numberFormatter = Plugin.getNumFormat();
            return numberFormatter.toK(playerData.getBoxesAvailable());
        }

        // Builds one identifier per loaded box, so a box with id "rare" answers
        // "box_available_rare" in any letter case; "box_types_available" never matches here
        // because it lacks the "box_available_" prefix.
        for (Box box : BoxManager.getList()){
            final PlayerData playerData = PlayerDataManager.getData(player);

            if (identifier.equalsIgnoreCase("box_available_" + box.getId())) {
                final KFormatter numberFormatter = Plugin.getNumFormat();
                return numberFormatter.toK(playerData.getBoxes(box));
            }
        }

        if (identifier.equalsIgnoreCase("box_types_available")){
            final KFormatter numberFormatter = Plugin.getNumFormat();
            // Counts the box types currently loaded in BoxManager, so it is the same for every
            // player.
            return numberFormatter.toK(BoxManager.getList().size());
        }

        if (identifier.equalsIgnoreCase("gifts_available")){
            PlayerData playerData = PlayerDataManager.getData(player);

            final KFormatter numberFormatter = Plugin.getNumFormat();
            return numberFormatter.toK(playerData.getGiftsAvailable());
        }

        if (identifier.equalsIgnoreCase("dust_available")){
            PlayerData playerData = PlayerDataManager.getData(player);

            final KFormatter numberFormatter = Plugin.getNumFormat();
            return numberFormatter.toK(playerData.getDust());
        }

        // Any identifier containing "statistic" anywhere lands here, including one that also
        // contains "timestamp", because this branch is checked first.
        if (identifier.contains("statistic")){
            final PlayerData playerData = PlayerDataManager.getData(player);

            Statistic selectedStatistic = null;
            // The loop does not break, so when several constant names occur in the identifier the
            // last matching constant in declaration order wins; names must appear exactly as
            // declared, for example "statistic_<NAME>".
            for (Statistic statistic : Statistic.values()) {
                if (identifier.contains(statistic.name())) {
                    selectedStatistic = statistic;
                }
            }
            // A "statistic" identifier without a known constant name returns null, so
            // PlaceholderAPI treats it as unknown.
            if (selectedStatistic == null) {
                return null;
            }

            final KFormatter numberFormatter = Plugin.getNumFormat();
            return numberFormatter.toK(playerData.getStatistic(selectedStatistic));
        }

        if (identifier.contains("timestamp")){
            PlayerData playerData = PlayerDataManager.getData(player);
            final DateFormat dateFormat = AgoConverter.getFormat();

            Timestamp selectedTimestamp = null;
            for (Timestamp timestamp : Timestamp.values()) {
                // Same last-match rule as for statistics: the final Timestamp constant whose name
                // is contained in the identifier is used.
                if (identifier.contains(timestamp.name())) {
                    selectedTimestamp = timestamp;
                }
            }
            if (selectedTimestamp == null) {
                return null;
            }

            // A stored value of zero or below is shown as "???" rather than being formatted as a
            // date.
            String value = "???";
            final long timestamp = playerData.getTimestamp(selectedTimestamp);
            if (timestamp > 0L) {
                // The stored value is treated as milliseconds since the epoch, as Date(long)
                // expects.
                value = dateFormat.format(new Date(timestamp));
            }
            return value;
        }

        // Null tells PlaceholderAPI that this identifier is not handled here.
        return null;
    }
}
