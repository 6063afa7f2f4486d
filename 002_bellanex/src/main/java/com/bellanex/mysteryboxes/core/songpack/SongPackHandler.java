/*
 * Static helpers around the song pack folders: they list built packs in songpack/output, list the
 * files in songpack/ogg with an .ogg flag, and pair those files with known song ids by name.
 * isFilesMatched combines the last two to tell whether every file in the ogg folder matches a song
 * id.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.google.common.io.Files;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SongPackHandler{

    /**
     * The output folder is created on first use, and an unreadable listing comes back as an empty
     * list rather than null.
     */
    public static List<File> getPackFiles(){
        File dataFolder = Main.getPlugin().getDataFolder();
        File packFolder = new File(dataFolder, "songpack/output");
        if(!packFolder.exists()){
            packFolder.mkdirs();
        }
        File[] files = packFolder.listFiles();
        return files != null ? Arrays.asList(files) : Collections.emptyList();
    }

    /**
     * Maps every entry in songpack/ogg to whether its extension is exactly "ogg", so "a.OGG" maps
     * to false.
     */
    public static Map<File, Boolean> getSongFiles(){
        File dataFolder = Main.getPlugin().getDataFolder();
        File songFolder = new File(dataFolder, "songpack/ogg");
        if(!songFolder.exists()){
            songFolder.mkdirs();
        }
        Map<File, Boolean> songMap = new HashMap<>();
        // requireNonNull throws if the path exists but cannot be listed, for example when it is a
        // plain file.
        for(File f : Objects.requireNonNull(songFolder.listFiles())){
            songMap.put(f, Files.getFileExtension(f.getName()).equals("ogg"));
        }
        return songMap;
    }

    /**
     * Matches a file when its name without ".ogg" equals a song id exactly, case included:
     * "boss.ogg" matches id "boss" but not "Boss". Files with no matching id are left out.
     */
    public static Map<File, String> matchSongFiles(){
        Map<File, String> matchedMap = new HashMap<>();
        Map<File, Boolean> songsMap = getSongFiles();
        for(File sFile : songsMap.keySet()){
            String fName = sFile.getName().replace(".ogg", "");
            for(SongData sData : SongManager.getList()){
                String id = sData.getId();
                if(!fName.equals(id)) { continue; }
                matchedMap.put(sFile, id);
            }
        }
        return matchedMap;
    }

    /**
     * Compares counts: with three files in the folder and only two matching ids, 3 != 2 gives
     * false. Each file is a key at most once, so equal sizes mean every file matched. Two separate
     * listings are taken, so a file added between them can skew the result.
     */
    public static boolean isFilesMatched(){
        Map<File, Boolean> songsMap = getSongFiles();
        Map<File, String> matchedMap = matchSongFiles();
        return songsMap.size() == matchedMap.size();
    }

}
