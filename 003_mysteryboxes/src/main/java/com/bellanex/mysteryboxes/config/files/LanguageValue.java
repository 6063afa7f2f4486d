/*
 * Gives each message text in the language file an enum constant that carries its dot-separated key
 * path, grouped by the feature the message belongs to. getConfigId returns the id of
 * ConfigManager.ConfigFileType.LANGUAGE for every constant. The pair of file id and path therefore
 * locates exactly one message entry. A new message needs a constant whose path matches its key in
 * that file.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigObject;

public enum LanguageValue implements ConfigObject {
    
    // General
    GENERAL_NO_PERMISSION("general-messages.no-permission"),
    GENERAL_MUST_BE_PLAYER("general-messages.must-be-player"),
    GENERAL_PLAYER_NOT_FOUND("general-messages.player-not-found"),
    GENERAL_PLAYERS_NOT_FOUND("general-messages.players-not-found"),
    
    // Box Messages
    BOX_SET("box-messages.set"),
    BOX_ADD("box-messages.add"),
    BOX_REMOVE("box-messages.remove"),
    
    /**
     * The -all variants are keys separate from set, add and remove, so each one has its own entry
     * in the file.
     */
    BOX_SET_ALL("box-messages.set-all"),
    BOX_ADD_ALL("box-messages.add-all"),
    BOX_REMOVE_ALL("box-messages.remove-all"),
    
    BOX_RANDOM_ADD("box-messages.random-add"),
    BOX_RANDOM_ADD_ALL("box-messages.random-add-all"),
    
    BOX_CRAFTED("box-messages.crafted"),
    BOX_UNAVAILABLE("box-messages.unavailable"),
    
    // Loot Messages
    LOOT_PLACEHOLDER_DISCOVER("loot-messages.loot-placeholders.loot-discover"),
    LOOT_PLACEHOLDER_DUPLICATE("loot-messages.loot-placeholders.loot-duplicate"),
    LOOT_PLACEHOLDER_COMPENSATION("loot-messages.loot-placeholders.loot-compensation"),
    
    LOOT_MESSAGES_SINGLE("loot-messages.loot-single"),
    LOOT_MESSAGES_MULTIPLE("loot-messages.loot-multiple"),
    
    // Gifting Messages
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
    
    GIFTING_DUST_RECEIVE("gifting-messages.dust-receive"),
    
    //Dust Messages
    DUST_SET("dust-messages.set"),
    DUST_ADD("dust-messages.add"),
    DUST_REMOVE("dust-messages.remove"),
    
    DUST_SET_ALL("dust-messages.set-all"),
    DUST_ADD_ALL("dust-messages.add-all"),
    DUST_REMOVE_ALL("dust-messages.remove-all"),
    
    DUST_NOT_ENOUGH("dust-messages.not-enough"),
    
    // Vault Messages
    VAULT_BUSY("vault-messages.vault-busy"),
    
    // Song Pack Messages
    SONG_PACK_INSTALL_ATTEMPT("song-pack-messages.installation-attempt"),
    SONG_PACK_INSTALL_FAILED("song-pack-messages.installation-failed"),
    SONG_PACK_INSTALL_DECLINED("song-pack-messages.installation-declined");
    
    /**
     * The full key from the root of the language file, fixed for each constant when the enum is
     * initialized.
     */
    private final String path;
    
    LanguageValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    /**
     * Returns the same file id for all constants, whatever section their path names.
     */
    public String getConfigId() {
        return ConfigManager.ConfigFileType.LANGUAGE.getId();
    }
}
