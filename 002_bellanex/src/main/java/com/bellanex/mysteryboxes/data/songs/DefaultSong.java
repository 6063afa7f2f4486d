/*
 * Names the bundled song configs; SongManager turns each into a file name, so BAD_ROMANCE becomes
 * bad-romance.yml.
 */
package com.bellanex.mysteryboxes.data.songs;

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
