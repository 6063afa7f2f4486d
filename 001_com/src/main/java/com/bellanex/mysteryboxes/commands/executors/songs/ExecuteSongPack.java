/*
 * Serves two commands from one scan of the plugin's songpack/songs folder. SCANSONGPACK reports
 * which registered songs have a same-named .ogg file. Any other command routed here builds a
 * resource pack zip under songpack/output. Both paths create the songs folder if it is absent,
 * stop when it is empty, and abort if any file's extension isn't ogg. The build copies the songs
 * into a pack folder, writes pack.mcmeta and sounds.json, zips the folder's top-level entries and
 * then deletes the folder, so only the zip remains. Any exception is caught, reported to the
 * sender and printed.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.google.common.io.Files;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.command.CommandSender;

import utils.FileUtils;
import utils.MessageUtils;

public class ExecuteSongPack implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        try {
            File dataFolder = Main.getPlugin().getDataFolder();
            File songsDir = new File(dataFolder, "songpack/songs");
            if (!songsDir.exists()) {
                songsDir.mkdirs();
            }
            // listFiles returns null when the path isn't a readable directory. Null and an empty
            // array are both treated as having no songs.
            File[] files = songsDir.listFiles();
            if (files == null || files.length == 0) {
                CommandUtils.sendMessage(sender, new String[]{"&cCould not find any Songs!", "", "&eImport your Songs to: &b/songpack/songs", "&c⚠ &eThe &b'.ogg' &eformat is required for all Songs!"});
                return false;
            }

            //Preflight check
            for (File songFile : files) {
                String fileName = songFile.getName();
                // Every file in the folder must pass, not only files that match a registered song.
                // The extension is compared case-sensitively, so "track.OGG" or a stray text file
                // aborts both the scan and the build.
                if (!Files.getFileExtension(fileName).equals("ogg")) {
                    CommandUtils.sendMessage(sender, new String[]{"&cFailed to generate the Song Pack!", "&cThe '&b" + fileName + "&c' song is in wrong format!", "", "&c⚠ &eThe &b'.ogg' &eformat is required for all Songs!"});
                    return false;
                }
            }

            //Check if matching
            boolean allMatched = true;
            // allMatched stays true only if each registered song ID equals, ignoring case, some
            // file name with ".ogg" removed. The first unmatched song breaks out. Extra files that
            // belong to no song are allowed, and with no registered songs the flag stays true.
            for (SongData songData : SongManager.getList()) {
                boolean matched = false;

                for (File songFile : files) {
                    String songName = songFile.getName().replace(".ogg", "");
                    if (songData.getSongId().equalsIgnoreCase(songName)) matched = true;
                }

                if (!matched) {
                    allMatched = false;
                    break;
                }
            }

            // SCANSONGPACK only reports and then returns. Everything after this block is the pack
            // build, so it runs for any other command value that reaches this executor.
            if (command == Command.SCANSONGPACK) {
                sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.formatCenter("§lMatched Songs"));
                sender.sendMessage("");
                List<String> list = new ArrayList<>();
                for (File songFile : files) list.add(songFile.getName().replace(".ogg", ""));
                for (SongData songData : SongManager.getList()) {
                    // Names are compared ignoring case, the same way as the match check above.
                    String matchedName = null;
                    // If several file names match the same ID, the last one in listFiles order is
                    // the one shown.
                    for (String name : list) if (name.equalsIgnoreCase(songData.getSongId())) matchedName = name;
                    if (matchedName != null) {
                        String songFileName = matchedName + ".ogg";
                        sender.sendMessage("§a§l✔ §a" + songData.getSongId() + " §7↔ §f" + songFileName);
                    } else {
                        sender.sendMessage("§c§l✘ §c" + songData.getSongId());
                    }
                }
                sender.sendMessage("");

                if (allMatched) {
                    sender.sendMessage(MessageUtils.formatCenter("§aAll Songs have matching files!"));
                    sender.sendMessage(MessageUtils.formatCenter("§eProceed with §b/mb " + Command.GENSONGPACK.getName()));
                } else {
                    sender.sendMessage(MessageUtils.formatCenter("§cSome Songs don't have matching files!"));
                    sender.sendMessage(MessageUtils.formatCenter("&eImport missing Songs to: &b/songpack/songs"));
                }

                sender.sendMessage("");
                sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
                return false;
            }

            Date date = new Date(System.currentTimeMillis());
            // The name holds only the day in dd.MM.yyyy form, so two builds on the same day reuse
            // the same folder and zip path. The existing folder is removed below, and
            // FileOutputStream overwrites an existing zip.
            String packName = "Song Pack (" + new SimpleDateFormat("dd.MM.yyyy").format(date) + ")";
            String outputDir = dataFolder.getPath() + "/songpack/output/";

            //Generate the music pack
            String packDir = outputDir + packName;
            File packFolder = new File(packDir);
            // An existing folder is deleted rather than kept. The mkdirs call on the songs folder
            // below then recreates the whole path, because mkdirs also creates missing parents.
            if (!packFolder.exists()) packFolder.mkdirs();
            else FileUtils.deleteFolder(packFolder);

            File songsFolder = new File(packDir + "/assets/minecraft/sounds/songs");
            if (!songsFolder.exists()) songsFolder.mkdirs();
            // Songs go under assets/minecraft/sounds/songs so that sounds.json can refer to them
            // as songs/<name>.
            FileUtils.copyFolder(songsDir, songsFolder);

            //Generate pack.mcmeta
            File mcmetaFile = new File(packFolder, "pack.mcmeta");
            mcmetaFile.createNewFile();
            // The JSON is written as a literal string, with pack_format fixed at 13.
            String mcmeta = "{\"pack\":{\"pack_format\": 13,\"description\": \"Song Pack♪ for MysteryBoxes\"}}";
            FileWriter mcmetaWriter = new FileWriter(mcmetaFile);
            mcmetaWriter.write(mcmeta);
            mcmetaWriter.flush();
            mcmetaWriter.close();

            //Generate sounds.json
            File soundsFile = new File(packDir + "/assets/minecraft/sounds.json");
            soundsFile.createNewFile();
            // The builder starts as "{", so a length above 1 means at least one entry was already
            // appended.
            StringBuilder builder = new StringBuilder("{");
            for (File songFile : files) {
                String soundName = songFile.getName().replace(".ogg", "");
                if (builder.length() > 1) builder.append(","); //If not first, add next sound
                // Keys are lowercased but the sound path keeps the file's case. For example,
                // "MySong.ogg" yields "mysong":{"category":"master","sounds":["songs/MySong"]}.
                // Entries come from the files on disk, not from the registered songs.
                builder.append("\"" + soundName.toLowerCase() + "\":" + "{\"category\":\"master\",\"sounds\":[\"songs/" + soundName + "\"]}");
            }
            builder.append("}");
            FileWriter soundsWriter = new FileWriter(soundsFile);
            soundsWriter.write(builder.toString());
            soundsWriter.flush();
            soundsWriter.close();

            //Generate the music pack archive
            String zipPath = outputDir + packName + ".zip";
            FileOutputStream fileOut = new FileOutputStream(zipPath);
            ZipOutputStream zipOut = new ZipOutputStream(fileOut);
            // Only the top level is walked here. Directories, that is the assets tree, go through
            // FileUtils.addFolderToZip with a prefix ending in "/". Plain files such as
            // pack.mcmeta are copied in 1024-byte chunks under their bare name, which places them
            // at the zip root.
            for (File entryFile : new File(packDir).listFiles()) {
                if (entryFile.isDirectory()) FileUtils.addFolderToZip(zipOut, entryFile, entryFile.getName() + "/");
                else {
                    byte[] buffer = new byte[1024];
                    FileInputStream fileIn = new FileInputStream(entryFile);
                    zipOut.putNextEntry(new ZipEntry(entryFile.getName()));
                    int read;
                    while ((read = fileIn.read(buffer)) > 0) zipOut.write(buffer, 0, read);
                    zipOut.closeEntry();
                    fileIn.close();
                }
            }

            // The pack folder is deleted once every entry is written. Closing the ZipOutputStream
            // afterwards finishes the archive by writing its central directory.
            FileUtils.deleteFolder(packFolder);
            zipOut.close();
            fileOut.close();

            sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("&aSuccess! The Song Pack was generated!"));
            sender.sendMessage(MessageUtils.formatCenter("&7/songpack/output/" + packName));
            sender.sendMessage("");
            // A build goes ahead even when some registered songs lack files; in that case it only
            // warns.
            if (!allMatched) {
                sender.sendMessage(MessageUtils.formatCenter("&c⚠ §6Some Songs don't have matching files!"));
                sender.sendMessage(MessageUtils.formatCenter("§6Check your files using §b/mb " + Command.SCANSONGPACK.getName()));
                sender.sendMessage("");
            }
            sender.sendMessage(MessageUtils.formatCenter("&eUpload the zip to a site of your choice."));
            sender.sendMessage(MessageUtils.formatCenter("&eThen, paste the download link in &bsongs.yml"));
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        } catch (Exception e) {
            CommandUtils.sendMessage(sender, new String[]{"&cAn unexpected error has occurred!", "", "&7The stack trace was printed on your", "&7console. Send it to the developer."});
            e.printStackTrace();
        }

        return false;
    }

}
