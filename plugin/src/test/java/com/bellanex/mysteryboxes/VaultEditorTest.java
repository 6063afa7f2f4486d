/*
 * With the vault editor on, a right-click on a block creates a vault saved as world;x;y;z in
 * vault-data.yml. After a restart on the same folder, a left-click on that block removes it from
 * the file.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import host.HostServer;

class VaultEditorTest {
    /**
     * Reads the saved file from disk each time, so the checks see what was written rather than
     * what is held in memory.
     */
    private static String vaultData(File folder) throws IOException {
        return Files.readString(new File(folder, "plugins/MysteryBoxes/data/general-data/vault-data.yml").toPath());
    }

    @Test
    void editorCreatesVaultThatARestartReadsBackAndRemoves() throws IOException {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb dev vaulteditor");
        assertTrue(has(server.run("block Alex right 3 64 0"), "Vault Created"));
        assertTrue(vaultData(folder).contains("world;3;64;0"));
        server.run("stop");

        // A restarted server reads the vaults back from the file.
        server = Host.restart(folder);
        server.run("join Alex op");
        // One server second passes after the join before the editor is used on the vault read back
        // from the file.
        server.run("wait 1");
        server.run("Alex: /mb dev vaulteditor");
        assertTrue(has(server.run("block Alex left 3 64 0"), "Vault Removed"));
        assertFalse(vaultData(folder).contains("world;3;64;0"));
        server.run("stop");
    }
}
