/*
 * Names the dotted key paths of the user-facing message texts as enum constants, grouped by the
 * first path segment. Each constant keeps only its key string. getPath hands that string back, and
 * getConfigId returns the id of ConfigFile.LANGUAGE for every constant, so the same relative key
 * under a different enum would point into another file.
 */
package com.bellanex.mysteryboxes.config.values;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum LanguageValue implements ConfigObject {
    
    //general-messages
    
    GENERAL_NO_PERMISSION("general-messages.no-permission"),
    GENERAL_MUST_BE_PLAYER("general-messages.must-be-player"),
    GENERAL_PLAYER_NOT_FOUND("general-messages.player-not-found"),
    GENERAL_PLAYERS_NOT_FOUND("general-messages.players-not-found"),
    
    //progress-bar-builder
    
    PROGRESS_BAR("progress-bar-builder.bar"),
    PROGRESS_BAR_PROGRESS_COLOR("progress-bar-builder.progress-color"),
    PROGRESS_BAR_REMAINING_COLOR("progress-bar-builder.remaining-color"),
    
    //placeholders
    
    PLACEHOLDER_SEPARATOR("placeholders.separator"),
    
    //box-messages
    
    BOX_SET("box-messages.set"),
    /**
     * The box, gifting and dust groups reuse the same leaf names under different parents: set, add
     * and remove, plus their -all forms. Only the first segment tells, for example,
     * box-messages.set from dust-messages.set.
     */
    BOX_ADD("box-messages.add"),
    BOX_REMOVE("box-messages.remove"),
    
    BOX_SET_ALL("box-messages.set-all"),
    BOX_ADD_ALL("box-messages.add-all"),
    BOX_REMOVE_ALL("box-messages.remove-all"),
    
    BOX_RANDOM_ADD("box-messages.random-add"),
    BOX_RANDOM_ADD_ALL("box-messages.random-add-all"),
    
    BOX_CRAFTED("box-messages.crafted"),
    
    BOX_UNAVAILABLE("box-messages.unavailable"),
    
    //loot-messages
    
    LOOT_PLACEHOLDER_DISCOVER("loot-messages.loot-placeholders.loot-discover"),
    /**
     * These three keys nest one level deeper, under loot-messages.loot-placeholders, unlike
     * loot-single and loot-multiple beside them.
     */
    LOOT_PLACEHOLDER_DUPLICATE("loot-messages.loot-placeholders.loot-duplicate"),
    LOOT_PLACEHOLDER_COMPENSATION("loot-messages.loot-placeholders.loot-compensation"),
    
    LOOT_MESSAGES_SINGLE("loot-messages.loot-single"),
    LOOT_MESSAGES_MULTIPLE("loot-messages.loot-multiple"),
    
    //box-holograms
    
    BOX_HOLOGRAM_DISCOVERED("box-holograms.loot-discovered"),
    BOX_HOLOGRAM_DUPLICATED("box-holograms.loot-duplicated"),
    
    //gifting-messages
    
    GIFTING_SET("gifting-messages.set"),
    GIFTING_ADD("gifting-messages.add"),
    GIFTING_REMOVE("gifting-messages.remove"),
    
    GIFTING_SET_ALL("gifting-messages.set-all"),
    GIFTING_ADD_ALL("gifting-messages.add-all"),
    GIFTING_REMOVE_ALL("gifting-messages.remove-all"),
    
    GIFTING_RANDOM_ADD("gifting-messages.random-add"),
    GIFTING_RANDOM_ADD_ALL("gifting-messages.random-add-all"),
    
    /**
     * The leaves here are gift-send and gift-receive, not plain send and receive as in the other
     * groups.
     */
    GIFTING_SEND("gifting-messages.gift-send"),
    GIFTING_RECEIVE("gifting-messages.gift-receive"),
    
    //dust-messages
    
    DUST_SET("dust-messages.set"),
    DUST_ADD("dust-messages.add"),
    DUST_REMOVE("dust-messages.remove"),
    
    DUST_SET_ALL("dust-messages.set-all"),
    DUST_ADD_ALL("dust-messages.add-all"),
    DUST_REMOVE_ALL("dust-messages.remove-all"),
    
    DUST_NOT_ENOUGH("dust-messages.not-enough"),
    
    //vault-messages
    
    VAULT_BUSY("vault-messages.vault-busy"),
    
    //song-pack-messages
    
    SONG_PACK_INSTALL_ATTEMPT("song-pack-messages.installation-attempt"),
    SONG_PACK_INSTALL_FAILED("song-pack-messages.installation-failed"),
    SONG_PACK_INSTALL_DECLINED("song-pack-messages.installation-declined");
    
    /**
     * Set once in the constructor and final, so each constant's key stays the one written in its
     * declaration.
     */
    private final String path;
    
    LanguageValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Does not look at the path: every constant returns the id of ConfigFile.LANGUAGE.
     */
    @Override
    public String getConfigId() {
        return ConfigFile.LANGUAGE.getId();
    }
    
}
