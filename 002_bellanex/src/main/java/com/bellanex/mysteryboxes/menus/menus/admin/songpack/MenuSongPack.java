/*
 * Draws a four-step checklist for building a song pack from SongPackHandler's state: importing,
 * format validation, matching data files and generating. Each build method queries SongPackHandler
 * afresh, picks a green or red look from its own condition and returns the step item. The first
 * three also place a coloured pane in the slot to their right and record it in the shared
 * itemSlots list. update() then places the step items and the back button, stores every filled
 * slot in the inherited items list and passes that list to Menu.clearItems. Only the fourth item
 * carries a click trigger, which MenuEventSongPack handles.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.songpack;

import com.bellanex.mysteryboxes.core.songpack.SongPackHandler;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.xer.item.ItemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MenuSongPack extends MenuBuilder {

    public MenuSongPack(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.SONG_PACK;
    }

    @Override
    public int getRows() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "Admin: Song Pack Creator";
    }

    /**
     * The steps sit on every other slot of the third row (slots 18 to 26), starting at 2 × 9 + 1 =
     * 19. This leaves the slot after each of the first three free for its pane.
     */
    private final int STEP_ONE_SLOT = 19;
    private final int STEP_TWO_SLOT = 21;
    private final int STEP_THREE_SLOT = 23;
    private final int STEP_FOUR_SLOT = 25;

    @Override
    public Menu getReturn() {
        return Menu.ADMIN_TOOLS;
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        List<Integer> itemSlots = new ArrayList<>();

        // itemSlots is passed in so that each step can record its pane slot before update adds the
        // step slot itself. Step one therefore adds 20 and then 19.
        ItemStack stepOne = buildFirstStep(itemSlots);
        inventory.setItem(STEP_ONE_SLOT, stepOne);
        itemSlots.add(STEP_ONE_SLOT);

        ItemStack stepTwo = buildSecondStep(itemSlots);
        inventory.setItem(STEP_TWO_SLOT, stepTwo);
        itemSlots.add(STEP_TWO_SLOT);

        ItemStack stepThree = buildThirdStep(itemSlots);
        inventory.setItem(STEP_THREE_SLOT, stepThree);
        itemSlots.add(STEP_THREE_SLOT);

        ItemStack stepFour = buildFourthStep();
        inventory.setItem(STEP_FOUR_SLOT, stepFour);
        itemSlots.add(STEP_FOUR_SLOT);

        inventory.setItem(49, MenuTrigger.GO_BACK.itemFromTrigger());
        itemSlots.add(49);

        items.clear();
        items.addAll(itemSlots);

        Menu.clearItems(inventory, itemSlots);
    }

    /**
     * This step fails only when SongPackHandler reports no song files. Otherwise the lore shows
     * the count and every file name, in the map's key order.
     */
    private ItemStack buildFirstStep(List<Integer> itemSlots) {
        Map<File, Boolean> songFiles = SongPackHandler.getSongFiles();

        boolean error = songFiles.isEmpty();
        String stepTitle = (songFiles.isEmpty() ? "§c" + "Step #1 ⚠" : "§a" + "Step #1") + " §7- §f" + "Importing";

        List<String> lores = new ArrayList<>();
        lores.add("");

        if (!error) {
            lores.add("§7Great job! You have");
            lores.add("§7successfully imported");
            lores.add("§b" + songFiles.size() + " §7file(s).");
            lores.add("");
            lores.add("§7FILES IMPORTED:");

            for (File songFile : songFiles.keySet()) {
                lores.add("§8• §f" + songFile.getName());
            }

            lores.add("");

            lores.add("§aProceed to the next step!");
        } else {
            lores.add("§7Oh no! Seems like the");
            lores.add("§7songs folder is empty.");
            lores.add("");
            lores.add("§cPlease import '.ogg' files");
            lores.add("§cto the §b/songpack/ogg/ §cfolder.");
        }

        // The pane uses the same error flag as the step: green when files exist and red when the
        // folder is empty.
        inventory.setItem(STEP_ONE_SLOT + 1, ItemUtils.getItem(error ? Material.RED_STAINED_GLASS_PANE : Material.GREEN_STAINED_GLASS_PANE, 1, true, (error ? ChatColor.RED : ChatColor.GREEN) + "\ud83e\udc1a\ud83e\udc1a\ud83e\udc1a"));
        itemSlots.add(STEP_ONE_SLOT + 1);

        return ItemUtils.getItem(error ? Material.BARRIER : Material.CHEST, 1, true, stepTitle, lores);
    }

    /**
     * This step fails when any file's Boolean flag is false. With no files at all, anyMatch
     * returns false, so this step shows green with an empty file list even while step one is red.
     */
    private ItemStack buildSecondStep(List<Integer> itemSlots) {
        Map<File, Boolean> songFiles = SongPackHandler.getSongFiles();

        boolean error = songFiles.keySet().stream().anyMatch(file -> !songFiles.get(file));
        String stepTitle = (error ? "§c" + "Step #2 ⚠" : "§a" + "Step #2") + " §7- §f" + "Validation";

        List<String> lores = new ArrayList<>();
        lores.add("");

        if (!error) {
            lores.add("§7Great job! Your file(s)");
            lores.add("§7are in the proper format.");
            lores.add("");
            lores.add("§7FILES IMPORTED:");

            for (File songFile : songFiles.keySet()) {
                lores.add("§8• §f" + songFile.getName());
            }

            lores.add("");

            lores.add("§aProceed to the next step!");
        } else {
            lores.add("§7Oh no! Your files are");
            lores.add("§7in the wrong format.");
            lores.add("");
            lores.add("§7FILES IMPORTED:");

            // Only files flagged false are listed, each followed by its own name with ".ogg"
            // appended.
            for (Map.Entry<File, Boolean> entry : songFiles.entrySet()) {
                File songFile = entry.getKey();

                if (!entry.getValue()) {
                    lores.add("§8• §f" + songFile.getName() + " §c\ud83e\udc1a " + songFile.getName() + ".ogg" + "❓");
                }
            }

            lores.add("");

            lores.add("§cPlease make sure all");
            lores.add("§csong files are in the");
            lores.add("§c'§b.ogg§c' §cformat.");
        }

        inventory.setItem(STEP_TWO_SLOT + 1, ItemUtils.getItem(error ? Material.RED_STAINED_GLASS_PANE : Material.GREEN_STAINED_GLASS_PANE, 1, true, (error ? ChatColor.RED : ChatColor.GREEN) + "\ud83e\udc1a\ud83e\udc1a\ud83e\udc1a"));
        itemSlots.add(STEP_TWO_SLOT + 1);

        return ItemUtils.getItem(error ? Material.BARRIER : Material.MUSIC_DISC_13, 1, true, stepTitle, lores);
    }

    /**
     * The pass or fail result depends only on isFilesMatched. fileMatches maps each song file to
     * its data id and supplies the success list as the file name followed by the id plus ".yml".
     */
    private ItemStack buildThirdStep(List<Integer> itemSlots) {
        Map<File, String> fileMatches = SongPackHandler.matchSongFiles();
        boolean filesMatches = SongPackHandler.isFilesMatched();

        boolean error = !filesMatches;
        String stepTitle = (!error ? "§a" + "Step #3" : "§c" + "Step #3 ⚠") + " §7- §f" + "Matching";

        List<String> lores = new ArrayList<>();
        lores.add("");

        if (!error) {
            lores.add("§7Great job! Your files");
            lores.add("§7have matching data files.");
            lores.add("");
            lores.add("§7FILES MATCHED:");

            for (Map.Entry<File, String> entry : fileMatches.entrySet()) {
                File songFile = entry.getKey();
                String songId = entry.getValue();

                lores.add("§8• §f" + songFile.getName() + " §a\ud83e\udc1a " + songId + ".yml");
            }

            lores.add("");

            lores.add("§aProceed to the next step!");
        } else {
            lores.add("§7Oh no! Your files don't");
            lores.add("§7have matching data files.");
            lores.add("");
            lores.add("§7DATA MISSING:");

            // Lists each song file that has no key in fileMatches. File keys compare by path, so a
            // file counts as matched only when its path equals a key returned by matchSongFiles.
            for (File songFile : SongPackHandler.getSongFiles().keySet()) {
                if (!fileMatches.containsKey(songFile)) {
                    lores.add("§8• §f" + songFile.getName() + " §c\ud83e\udc1a " + songFile.getName() + ".yml" + "❓");
                }
            }

            lores.add("");

            lores.add("§cPlease create data for");
            lores.add("§cthe '§b.ogg§c' files in the");
            lores.add("§b/config/songs/ §cfolder.");
        }

        inventory.setItem(STEP_THREE_SLOT + 1, ItemUtils.getItem(error ? Material.RED_STAINED_GLASS_PANE : Material.GREEN_STAINED_GLASS_PANE, 1, true, (error ? ChatColor.RED : ChatColor.GREEN) + "\ud83e\udc1a\ud83e\udc1a\ud83e\udc1a"));
        itemSlots.add(STEP_THREE_SLOT + 1);

        return ItemUtils.getItem(error ? Material.BARRIER : Material.BOOKSHELF, 1, true, stepTitle, lores);
    }

    /**
     * Generation is ready only when song files exist, every file has a match entry (the map sizes
     * are equal) and isFilesMatched is true. For example, three song files with two matches fail
     * on the size check alone.
     */
    private ItemStack buildFourthStep() {
        List<File> packFiles = SongPackHandler.getPackFiles();
        Map<File, Boolean> songFiles = SongPackHandler.getSongFiles();
        Map<File, String> fileMatches = SongPackHandler.matchSongFiles();
        boolean filesMatches = SongPackHandler.isFilesMatched();

        boolean error = songFiles.isEmpty();
        if (fileMatches.size() != songFiles.size()) error = true;
        if (!filesMatches) error = true;
        String stepTitle = (error ? "§c" + "Step #4 ⚠" : "§a" + "Step #4") + " §7- §f" + "Generating";

        List<String> lores = new ArrayList<>();
        lores.add("");

        if (!error) {
            // With no existing pack files, the lore invites the first generation. Otherwise it
            // lists the current packs and still offers to generate another.
            if (packFiles.isEmpty()) {
                lores.add("§7Almost done! You are ready");
                lores.add("§7to generate a Song Pack.");
                lores.add("");

                lores.add("§eClick to generate!");
            } else {
                lores.add("§7Great job! You have generated");
                lores.add("§7a Song Pack. It's location is");
                lores.add("§7in the §b/songpack/output/ §7folder.");
                lores.add("");
                lores.add("§7PACKS AVAILABLE:");

                for (File packFile : packFiles) {
                    lores.add("§8• §f" + packFile.getName());
                }

                lores.add("");

                lores.add("§7§oUpload the zip to a hosting");
                lores.add("§7§oof your choice and paste the");
                lores.add("§7§oURL in the song-pack.yml file.");
                lores.add("");

                lores.add("§eClick to generate");
                lores.add("§eanother Song Pack!");
            }
        } else {
            lores.add("§7Oh no! You cannot generate");
            lores.add("§7a Song Pack at this point.");
            lores.add("");
            lores.add("§7FOLLOW THE STEPS:");

            // The checklist reuses each step's own test. While there are no song files, steps two
            // and three show a question mark instead of a tick or cross.
            if (songFiles.isEmpty()) {
                lores.add("§8• §c" + "Step #1 - Importing" + "✖");
            } else {
                lores.add("§8• §a" + "Step #1 - Importing" + "✔");
            }

            if (songFiles.isEmpty()) {
                lores.add("§8• §7" + "Step #2 - Validation" + "❓");
            } else {
                // As in step two, a tick needs every file flagged true.
                if (songFiles.keySet().stream().allMatch(file -> songFiles.get(file))) {
                    lores.add("§8• §a" + "Step #2 - Validation" + "✔");
                } else {
                    lores.add("§8• §c" + "Step #2 - Validation" + "✖");
                }
            }

            if (songFiles.isEmpty()) {
                lores.add("§8• §7" + "Step #3 - Matching" + "❓");
            } else {
                if (filesMatches) {
                    lores.add("§8• §a" + "Step #3 - Matching" + "✔");
                } else {
                    lores.add("§8• §c" + "Step #3 - Matching" + "✖");
                }
            }

            lores.add("");
            lores.add("§cPlease follow the steps!");
        }

        ItemStack item = ItemUtils.getItem(error ? Material.BARRIER : Material.JUKEBOX, 1, true, stepTitle, lores);
        // The trigger is set whatever the error state, so the barrier is clickable too.
        // MenuEventSongPack repeats the checks before it generates anything.
        Menu.setTrigger(item, SongPackTrigger.GENERATE_PACK.name());
        return item;
    }
}
