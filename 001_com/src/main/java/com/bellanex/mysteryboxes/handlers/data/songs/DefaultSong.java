/*
 * Lists the songs whose config files are written by default; SongManager turns each name into a
 * file name, such as BAD_ROMANCE into bad-romance.yml.
 */
package com.bellanex.mysteryboxes.handlers.data.songs;

public enum DefaultSong {
    
    AFTER_LIKE,
    ALEJANDRO,
    ANOTHER_NIGHT,
    BAD_ROMANCE,
    COULD_BE_SOMETHING,
    CRAZY_STUPID_LOVE,
    IN_THE_MORNING,
    JELEBI_BABY,
    JUST_IN_CASE,
    MILLION_DOLLAR_BABY,
    MORE,
    ONE_AND_ONLY,
    RADIO,
    SAFE_AND_SOUND,
    SAY_SO,
    SLEEPWALKER,
    SMOOTH_CRIMINAL,
    STAR_WALKIN,
    STAY_AWAKE,
    STRANGER,
    TELEPHONE,
    OCEAN_SONG
    
}
