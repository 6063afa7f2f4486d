/*
 * Lists the message keys of the language file as constants. Each holds a dotted path whose first
 * segment groups related messages, such as the box, gifting, dust or song-pack messages.
 * getConfigId always returns the id of ConfigFile.LANGUAGE, so any constant here, passed as a
 * ConfigObject, names a key in that one file. The enum holds no message text, only paths.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum LanguageValue implements ConfigObject {
    GENERAL_NO_PERMISSION("general-messages.no-permission"),
    GENERAL_MUST_BE_PLAYER("general-messages.must-be-player"),
    GENERAL_PLAYER_NOT_FOUND("general-messages.player-not-found"),
    GENERAL_PLAYERS_NOT_FOUND("general-messages.players-not-found"),
    /**
     * The progress-bar-builder section has three keys: the bar key and two colour keys,
     * progress-color and remaining-color.
     */
    PROGRESS_BAR("progress-bar-builder.bar"),
    PROGRESS_BAR_PROGRESS_COLOR("progress-bar-builder.progress-color"),
    PROGRESS_BAR_REMAINING_COLOR("progress-bar-builder.remaining-color"),
    BOX_SET("box-messages.set"),
    BOX_ADD("box-messages.add"),
    BOX_REMOVE("box-messages.remove"),
    BOX_SET_ALL("box-messages.set-all"),
    BOX_ADD_ALL("box-messages.add-all"),
    BOX_REMOVE_ALL("box-messages.remove-all"),
    BOX_RANDOM_ADD("box-messages.random-add"),
    BOX_RANDOM_ADD_ALL("box-messages.random-add-all"),
    BOX_CRAFTED("box-messages.crafted"),
    BOX_UNAVAILABLE("box-messages.unavailable"),
    /**
     * Loot placeholders sit one level deeper than the loot messages next to them, under
     * loot-messages.loot-placeholders.
     */
    LOOT_PLACEHOLDER_DISCOVER("loot-messages.loot-placeholders.loot-discover"),
    LOOT_PLACEHOLDER_DUPLICATE("loot-messages.loot-placeholders.loot-duplicate"),
    LOOT_PLACEHOLDER_COMPENSATION("loot-messages.loot-placeholders.loot-compensation"),
    LOOT_MESSAGES_SINGLE("loot-messages.loot-single"),
    LOOT_MESSAGES_MULTIPLE("loot-messages.loot-multiple"),
    BOX_HOLOGRAM_DISCOVERED("box-holograms.loot-discovered"),
    BOX_HOLOGRAM_DUPLICATED("box-holograms.loot-duplicated"),
    /**
     * Box, gifting and dust messages repeat the suffixes set, add and remove, along with their
     * -all variants, under different first segments. The prefix alone decides which section a
     * constant reads, so a change to a suffix must be made in each group it belongs to.
     */
    GIFTING_SET("gifting-messages.set"),
    GIFTING_ADD("gifting-messages.add"),
    GIFTING_REMOVE("gifting-messages.remove"),
    GIFTING_SET_ALL("gifting-messages.set-all"),
    GIFTING_ADD_ALL("gifting-messages.add-all"),
    GIFTING_REMOVE_ALL("gifting-messages.remove-all"),
    GIFTING_RANDOM_ADD("gifting-messages.random-add"),
    GIFTING_RANDOM_ADD_ALL("gifting-messages.random-add-all"),
    GIFTING_SEND("gifting-messages.gift-send"),
    GIFTING_RECEIVE("gifting-messages.gift-receive"),
    DUST_SET("dust-messages.set"),
    DUST_ADD("dust-messages.add"),
    DUST_REMOVE("dust-messages.remove"),
    DUST_SET_ALL("dust-messages.set-all"),
    DUST_ADD_ALL("dust-messages.add-all"),
    DUST_REMOVE_ALL("dust-messages.remove-all"),
    DUST_NOT_ENOUGH("dust-messages.not-enough"),
    VAULT_BUSY("vault-messages.vault-busy"),
    SONG_PACK_INSTALL_ATTEMPT("song-pack-messages.installation-attempt"),
    SONG_PACK_INSTALL_FAILED("song-pack-messages.installation-failed"),
    SONG_PACK_INSTALL_DECLINED("song-pack-messages.installation-declined");

    /**
     * Fixed at construction; getPath returns it unchanged.
     */
    private final String path;

    LanguageValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        // Ignores the constant, so every message key is looked up in the language file.
        return ConfigFile.LANGUAGE.getId();
    }
}
