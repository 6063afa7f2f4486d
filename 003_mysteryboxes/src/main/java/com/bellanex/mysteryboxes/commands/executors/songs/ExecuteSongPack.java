/*
 * Builds a resource pack zip from the .ogg files in the plugin's songpack/songs folder, or, for
 * MATCHSONGPACK, only reports which registered songs have a matching file. Both modes first make
 * sure every file is an .ogg. They also work out whether each song from SongManager has a file
 * whose name, without the extension, equals its id, ignoring case. Generation copies the files
 * into a dated staging folder under songpack/output and writes pack.mcmeta and sounds.json there.
 * It then zips the staging folder's contents beside it and deletes the folder. Any exception along
 * the way is caught and reported to the sender, and its stack trace is printed.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.google.common.io.Files;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.misc.TimeHandler;
import com.bellanex.mysteryboxes.utils.FileUtils;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.command.CommandSender;

public class ExecuteSongPack implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType type, String[] args) {
        try {
            File pluginDir = Main.getPlugin().getDataFolder();
            File songsDir = new File(pluginDir, "songpack/songs");
            // The songs folder is created on first use, so an empty import location exists even
            // when the command then reports that no songs were found.
            if (!songsDir.exists()) songsDir.mkdirs();

            // listFiles returns null if the path cannot be listed. That case and an empty folder
            // both end in the same message.
            File[] songs = songsDir.listFiles();
            if (songs == null || songs.length == 0) {
                CommandUtils.sendMessage(sender, Arrays.asList(
                        "&cCould not find any Songs!",
                        "",
                        "&eImport your Songs to: &b/songpack/songs",
                        "&c⚠ &eThe &b'.ogg' &eformat is required for all Songs!"
                ));
                return false;
            }

            for (File song : songs) {
                String name = song.getName();
                // Every entry must have the ogg extension, compared case-sensitively. A subfolder
                // or a file named "x.OGG" therefore aborts the command before anything is written.
                if (!Files.getFileExtension(name).equals("ogg")) {
                    CommandUtils.sendMessage(sender, Arrays.asList(
                            "&cFailed to generate the Song Pack!",
                            "&cThe '&b" + name + "&c' song is in wrong format!",
                            "",
                            "&c⚠ &eThe &b'.ogg' &eformat is required for all Songs!"
                    ));
                    return false;
                }
            }

            // valid turns false as soon as any registered song lacks a file. Generation still goes
            // ahead in that case; valid only controls the warning printed at the end.
            boolean valid = true;

            for (Song song : SongManager.getSongList()) {
                boolean has = false;
                for (File file : songs) {
                    // Every ".ogg" in the name is removed, and the rest is compared with the song
                    // id ignoring case. So "MySong.ogg" matches the id "mysong".
                    String formatedFileName = file.getName().replace(".ogg", "");
                    if (song.getSongId().equalsIgnoreCase(formatedFileName)) {
                        has = true;
                    }
                }
                if (!has) {
                    valid = false;
                    break;
                }
            }

            if (type == CommandType.MATCHSONGPACK) {
                sender.sendMessage("§d>---------------------------------------------------<");
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.formatCenter("§lMatched Songs"));
                sender.sendMessage("");

                for (Song song : SongManager.getSongList()) {
                    // If several files match one song, the last matching file in the listing is
                    // the one reported.
                    File matchedFile = null;
                    for (File file : songs) {
                        String fileName = file.getName().replace(".ogg", "");
                        if (song.getSongId().equalsIgnoreCase(fileName)) {
                            matchedFile = file;
                        }
                    }
                    if (matchedFile != null) {
                        sender.sendMessage("§8• §a§l✔ §a" + song.getSongId() + " §7matches file: " + matchedFile.getName());
                    } else {
                        sender.sendMessage("§8• §c§l✘ §c" + song.getSongId() + " §7not found!");
                    }
                }

                sender.sendMessage("");
                if (valid) {
                    sender.sendMessage(MessageUtils.formatCenter("§aAll Songs have matching files!"));
                    sender.sendMessage(MessageUtils.formatCenter("§eYou can proceed with the generation"));
                    sender.sendMessage(MessageUtils.formatCenter("§eusing §b/mb " + CommandType.GENSONGPACK.getName()));
                } else {
                    sender.sendMessage(MessageUtils.formatCenter("§cSome Songs don't have matching files!"));
                    sender.sendMessage(MessageUtils.formatCenter("&eImport missing Songs to: &b/songpack/songs"));
                }
                sender.sendMessage("");
                sender.sendMessage("§d>---------------------------------------------------<");
                return false;
            }

            Date now = new Date(System.currentTimeMillis());
            // The date stamp in the folder and zip names comes from TimeHandler's shared format. A
            // second run that formats to the same text therefore reuses the same names.
            String versionString = "Song Pack (" + TimeHandler.getDateFormat().format(now) + ")";

            String path = pluginDir.getPath();
            File outputDir = new File(path + "/songpack/output/");
            String outputPath = outputDir.getPath() + "/" + versionString;

            File outputFile = new File(outputPath);
            // If the staging folder is already there from an earlier run, it is deleted. The
            // nested mkdirs just below then recreates it together with the
            // assets/minecraft/sounds/songs path.
            if (!outputFile.exists()) outputFile.mkdirs();
            else FileUtils.deleteFolder(outputFile);

            File folder = new File(outputPath + "/assets/minecraft/sounds/songs");
            if (!folder.exists()) folder.mkdirs();

            // After copying, each file is renamed to lowercase. This keeps the file names matching
            // the lowercased paths in sounds.json. For example, "MySong.ogg" becomes "mysong.ogg".
            FileUtils.copyFolder(songsDir, folder);
            for (File copied : folder.listFiles()) {
                copied.renameTo(new File(folder, copied.getName().toLowerCase()));
            }

            // pack.mcmeta sits at the root of the staging folder, next to assets, where the pack
            // reads it from.
            File mcmeta = new File(outputFile, "pack.mcmeta");
            mcmeta.createNewFile();

            String mcmeta_string = "{\"pack\":{\"pack_format\": 9,\"description\": \"Song Pack♪ for MysteryBoxes\"}}";
            FileWriter mcmeta_file = new FileWriter(mcmeta);
            mcmeta_file.write(mcmeta_string);
            mcmeta_file.flush();
            mcmeta_file.close();

            File json = new File(outputPath + "/assets/minecraft/sounds.json");
            json.createNewFile();

            StringBuilder jsonString = new StringBuilder();
            jsonString.append("{");

            // One sound event per file. The key and the sound path both use the lowercased name,
            // matching the lowercased copies. For example, "MySong.ogg" gives
            // "mysong":{"category":"master","sounds":["songs/mysong"]}.
            for (File songFile : songs) {
                String fileName = songFile.getName().replace(".ogg", "");
                // The builder already holds "{", so a length above 1 means an entry has been
                // written. A comma is only needed between entries.
                if (jsonString.length() > 1) jsonString.append(",");
                jsonString.append("\"").append(fileName.toLowerCase())
                        .append("\":{\"category\":\"master\",")
                        .append("\"sounds\":[\"songs/").append(fileName.toLowerCase()).append("\"]}");
            }

            jsonString.append("}");

            FileWriter jsonFile = new FileWriter(json);
            jsonFile.write(jsonString.toString());
            jsonFile.flush();
            jsonFile.close();

            // The zip is written to songpack/output, beside the staging folder and not inside it.
            // It shares the same date-stamped name, for example "Song Pack (...).zip".
            String zipFilePath = outputDir.getPath() + "/" + versionString + ".zip";
            FileOutputStream fos = new FileOutputStream(zipFilePath);
            ZipOutputStream zipOut = new ZipOutputStream(fos);
            File folderToZip = new File(outputPath);

            // The staging root holds pack.mcmeta and the assets folder. Files at this level get
            // plain entry names. Folders are passed to FileUtils.addFolderToZip with a "name/"
            // prefix, so entry paths such as assets/minecraft/sounds.json are relative to the pack
            // root.
            for (File file1 : folderToZip.listFiles()) {
                if (file1.isDirectory()) {
                    FileUtils.addFolderToZip(zipOut, file1, file1.getName() + "/");
                    continue;
                }
                // Each top-level file is copied in 1024-byte chunks. read returns -1 at end of
                // file, which ends the loop.
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(file1);
                zipOut.putNextEntry(new ZipEntry(file1.getName()));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, length);
                }
                zipOut.closeEntry();
                fis.close();
            }

            // The staging folder is removed once all entries are written, so only the zip remains
            // in the output folder.
            FileUtils.deleteFolder(outputFile);
            zipOut.close();
            fos.close();

            sender.sendMessage("§d>---------------------------------------------------<");
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("&aSuccess! The Song Pack was generated!"));
            sender.sendMessage(MessageUtils.formatCenter("&7/songpack/output/" + versionString));
            sender.sendMessage("");
            // The success message is printed even when some songs had no file. This warning
            // directs the user to the match command.
            if (!valid) {
                sender.sendMessage(MessageUtils.formatCenter("&c⚠ §6Some Songs don't have matching files!"));
                sender.sendMessage(MessageUtils.formatCenter("§6Check your files using §b/mb " + CommandType.MATCHSONGPACK.getName()));
                sender.sendMessage("");
            }
            sender.sendMessage(MessageUtils.formatCenter("&eUpload the zip to a site of your choice."));
            sender.sendMessage(MessageUtils.formatCenter("&eThen, paste the download link in &bsongs.yml"));
            sender.sendMessage("");
            sender.sendMessage("§d>---------------------------------------------------<");
        } catch (Exception e) {
            CommandUtils.sendMessage(sender, Arrays.asList(
                    "&cAn unexpected error has occurred!",
                    "",
                    "&7The stack trace was printed on your",
                    "&7console. Send it to the developer."
            ));
            e.printStackTrace();
        }
        return false;
    }
}
