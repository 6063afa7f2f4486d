/*
 * Keeps a global list of holograms and the two repeating tasks, and detaches a hologram from its
 * vault, the world and the list.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultTask;
import com.bellanex.mysteryboxes.core.vaults.editor.EditorTask;

import java.util.ArrayList;
import java.util.List;

public class HologramData {

    private static final List<Hologram> HOLOGRAM_LIST = new ArrayList<>();

    public static VaultTask vaultTask;
    public static EditorTask editorTask;

    public static List<Hologram> getList() {
        return HOLOGRAM_LIST;
    }

    /**
     * Cancels any running task before creating its replacement, so calling this again restarts the
     * tasks instead of running them twice.
     */
    public static void registerTask() {
        if (vaultTask != null && !vaultTask.isCancelled()) {
            vaultTask.cancel();
        }

        vaultTask = new VaultTask();

        if (editorTask != null && !editorTask.isCancelled()) {
            editorTask.cancel();
        }

        editorTask = new EditorTask();
    }

    public static void unregister(Vault vault) {
        // Iterates over a copy because unregister(Hologram) removes each entry from this same
        // vault list.
        for (Hologram hologram : new ArrayList<>(vault.getHolograms())) {
            unregister(hologram);
        }
    }

    public static void unregister(Hologram hologram) {
        if (hologram == null) {
            return;
        }

        hologram.getVault().getHolograms().remove(hologram);
        hologram.remove();
        HOLOGRAM_LIST.remove(hologram);
    }
}
