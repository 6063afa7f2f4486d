package com.bellanex.mysteryboxes.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class FileUtils {

    public static void copyFolder(File sourceFolder, File destinationFolder) {
        copyFolder(sourceFolder, destinationFolder, null);
    }

    public static void copyFolder(File sourceFolder, File destinationFolder, List<String> ignore) {
        try {
            //Check if sourceFolder is a file, copy only file
            if(!sourceFolder.isDirectory()) {
                // A plain file overwrites any existing file at the destination.
                Files.copy(sourceFolder.toPath(), destinationFolder.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return;
            }

            //Check if destinationFolder exists, if not create it
            if(!destinationFolder.exists()) destinationFolder.mkdir();

            for(String fileName : sourceFolder.list()) {
                if(ignore != null && ignore.contains(fileName)) continue;

                File sourceFile = new File(sourceFolder, fileName);
                File destinationFile = new File(destinationFolder, fileName);

                //Recursive copy
                copyFolder(sourceFile, destinationFile);
            }
        } catch(Exception e) {
            // Errors are printed and swallowed, so a failed copy can leave a partly copied tree
            // behind.
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once its contents are gone.
     */
    public static void deleteFolder(File folder) {
        try {
            //Folder doesn't exist, nothing to clear
            if(!folder.exists()) {
                folder.delete();
                return;
            }

            //Get all files from folder and delete them
            File[] files = folder.listFiles();
            // listFiles gives null for a non-directory or an unreadable folder, so the folder is
            // deleted directly.
            if(files == null) {
                folder.delete();
                return;
            }

            for(File file : files) {
                if(file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }

            //Delete the now empty folder
            folder.delete();
        } catch(Exception e) {
            // Failures are printed and swallowed, so files may remain after this returns.
            e.printStackTrace();
        }
    }

    /**
     * SneakyThrows lets IOExceptions escape unchecked. Hidden files are skipped, along with
     * everything inside hidden directories.
     */
    @SneakyThrows
    public static void zipFile(File inputFile, String path, ZipOutputStream out) {
        if(inputFile.isHidden()) return;

        //Check if file is a directory
        if(inputFile.isDirectory()) {
            //Check if path already ends with "/" before creating a new entry
            if(path.endsWith("/")) {
                // A trailing "/" is what marks a zip entry as a directory.
                out.putNextEntry(new ZipEntry(path));
                out.closeEntry();
            } else {
                out.putNextEntry(new ZipEntry(path + "/"));
                out.closeEntry();
            }

            //Run recursively
            File[] files = inputFile.listFiles();
            // A directory that can't be listed keeps its own entry but gets no children.
            if(files == null) return;

            for(File file : files) {
                zipFile(file, path + "/" + file.getName(), out);
            }
            return;
        }

        //Open streams
        FileInputStream in = new FileInputStream(inputFile);
        out.putNextEntry(new ZipEntry(path));

        //Copy InputStream to OutputStream
        byte[] buffer = new byte[1024];
        int len;
        while((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }

        //Close streams to avoid memory leaks
        in.close();
    }

    @SneakyThrows
    public static void zipSubFolders(File folder, ZipOutputStream zos) {
        File[] files = folder.listFiles();
        if(files == null) return;

        //Copy files into zip
        for(File file : files) {
            //If file is a directory, its files go in under its name
            if(file.isDirectory()) {
                addFolderToZip(zos, file, file.getName() + "/");
                continue;
            }

            //Copy file into zip
            String filePath = file.getCanonicalPath();
            // The entry name is the path relative to folder. For example, folder /a/b and file
            // /a/b/c.txt give "c.txt"; the +1 drops the separator.
            zos.putNextEntry(new ZipEntry(filePath.substring(folder.getCanonicalPath().length() + 1)));

            FileInputStream in = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len;

            while((len = in.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }

            in.close();
            zos.closeEntry();
        }
    }

    /**
     * Adds the files under folder to the zip with parentFolder before their paths, e.g. "assets/"
     * gives entries like "assets/minecraft/sounds.json".
     */
    public static void zipFolder(File folder, ZipOutputStream zos, String parentFolder) {
        addFolderToZip(zos, folder, parentFolder);
    }

    @SneakyThrows
    public static void addFolderToZip(ZipOutputStream zos, File folder, String parentFolder) {
        File[] files = folder.listFiles();
        if(files == null) return;

        //Copy files into zip
        for(File file : files) {
            if(file.isDirectory()) {
                addFolderToZip(zos, file, parentFolder + file.getName() + "/");
            } else {
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(parentFolder + file.getName()));
                int length;

                while((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }

                zos.closeEntry();
                fis.close();
            }
        }
    }

}
