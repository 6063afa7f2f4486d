/*
 * Builds a downloadable resource pack from the .ogg files in the plugin's songpack/ogg folder.
 * createPack lays out a dated folder under songpack/output with the songs under
 * assets/minecraft/sounds/songs, writes pack.mcmeta and sounds.json, zips the folder next to
 * itself and deletes the folder. Only the zip and its name remain. Any exception along the way is
 * logged, and null is returned instead of a name.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SongPackCreator {

    private SongPackCreator() {
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static String createPack(){
        try{
            String songPackFolder = "songpack";
            String oggFolder = "ogg";
            String outputFolder = "output";
            String assetsFolder = "assets";
            String minecraftFolder = "minecraft";
            String soundsFolder = "sounds";
            String songsFolder = "songs";

            File dataFolder = Main.getPlugin().getDataFolder();
            File oggFolderFile = new File(dataFolder, songPackFolder + "/" + oggFolder);
            // The listing is taken from the source folder, so sounds.json lists what was in ogg
            // when the pack was built. If the folder is missing, this is null, the loop in
            // createSoundMetaFile throws, and the catch returns null.
            File[] songFiles = oggFolderFile.listFiles();
            String packName = getPackName();

            String packFolderPath = dataFolder.getPath() + "/" + songPackFolder + "/" + outputFolder + "/" + packName;
            File packFolder = new File(packFolderPath);
            // mkdirs on an existing folder is harmless, so a second build on the same day reuses
            // the same folder.
            packFolder.mkdirs();
            File packSongsFolder = new File(packFolderPath + "/" + assetsFolder + "/" + minecraftFolder + "/" + soundsFolder + "/" + songsFolder);
            packSongsFolder.mkdirs();
            FileUtils.copyFolder(oggFolderFile, packSongsFolder);

            // pack.mcmeta sits at the pack root and sounds.json under assets/minecraft, which is
            // the layout the zip copies entry for entry.
            createPackMetaFile(packFolder);
            createSoundMetaFile(packFolderPath, songFiles);

            zipFiles(dataFolder, packName);
            // The zip has already been closed by zipFiles, so removing the working folder leaves a
            // single archive per build.
            FileUtils.deleteFolder(packFolder);

            return packName;
        } catch (Exception e){
            // The exception is logged together with the message so the cause can be found, and
            // callers must treat null as "no pack".
            Main.getPlugin().getLogger().log(Level.WARNING, "S-PACK: Failed to generate the Song Pack.", e);
            return null;
        }
    }

    /**
     * The name carries only the day, e.g. "Song Pack (05.03.2024)", so two builds on one day share
     * a folder and the later zip overwrites the earlier one.
     */
    private static String getPackName(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        String currentDate = sdf.format(new Date());
        return "Song Pack (" + currentDate + ")";
    }

    private static void createPackMetaFile(File folder) throws IOException {
        File file = new File(folder, "pack.mcmeta");
        try(FileWriter writer = new FileWriter(file)) {
            writer.write("{\"pack\":{\"pack_format\": 22,\"description\": \"Song Pack♪ for MysteryBoxes\"}}");
        }
    }

    /**
     * Writes one sound event per file: "Boss.ogg" gives the key "boss" mapping to "songs/Boss" in
     * the master category. The key is lowercased, but the path keeps the file's case.
     */
    private static void createSoundMetaFile(String packFolderPath, File[] songFiles) throws IOException {
        File soundsJsonFile = new File(packFolderPath + "/assets/minecraft/sounds.json");
        try (FileWriter writer = new FileWriter(soundsJsonFile)) {
            StringBuilder soundsContent = new StringBuilder("{");

            for (File songFile : songFiles) {
                // replace removes ".ogg" anywhere in the name, and a file without that text keeps
                // its full name in both places.
                String songName = songFile.getName().replace(".ogg", "");
                // The buffer holds only "{" until the first entry, so a comma is placed before
                // every entry except the first.
                if (soundsContent.length() > 1) {
                    soundsContent.append(",");
                }
                soundsContent.append("\"")
                        .append(songName.toLowerCase())
                        .append("\":{\"category\":\"master\",\"sounds\":[\"songs/")
                        .append(songName)
                        .append("\"]}");
            }
            soundsContent.append("}");
            writer.write(soundsContent.toString());
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static void zipFiles(File dataFolder, String packName) throws IOException {
        String outputFolderPath = dataFolder.getPath() + "/songpack/output/";
        String zipPath = outputFolderPath + packName + ".zip";
        try (FileOutputStream fos = new FileOutputStream(zipPath);
             ZipOutputStream zipOut = new ZipOutputStream(fos)
        ){
            File[] filesToZip = new File(outputFolderPath + packName).listFiles();
            assert filesToZip != null;
            for(File fileToZip : filesToZip){
                if(fileToZip.isDirectory()){
                    String folderPath = fileToZip.getName() + "/";
                    // Subfolders are handed to FileUtils.zipFolder with their own name plus "/" as
                    // the entry prefix, e.g. "assets/".
                    FileUtils.zipFolder(fileToZip, zipOut, folderPath);
                } else{
                    // Top-level files are copied in 1024-byte chunks, and each entry is closed
                    // before the next one is opened.
                    byte[] buffer = new byte[1024];
                    try (FileInputStream fis = new FileInputStream(fileToZip)) {
                        zipOut.putNextEntry(new ZipEntry(fileToZip.getName()));
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            zipOut.write(buffer, 0, length);
                        }
                        zipOut.closeEntry();
                    }
                }
            }
        }
    }

}
