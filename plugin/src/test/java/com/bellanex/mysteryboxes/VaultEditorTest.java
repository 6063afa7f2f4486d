package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.VaultData;

import host.HostServer;

class VaultEditorTest {
    private static boolean said(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    private static String vaultData(File folder) throws IOException {
        return Files.readString(new File(folder, "plugins/MysteryBoxes/data/general-data/vault-data.yml").toPath());
    }

    @Test
    void editorCreatesVaultThatARestartReadsBackAndRemoves() throws IOException {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb dev vaulteditor");
        assertTrue(said(server.run("block Alex right 3 64 0"), "Vault Created"));
        assertTrue(vaultData(folder).contains("world;3;64;0"));
        server.run("stop");

        // A restarted server holds no vaults in memory until it reads the file.
        VaultData.getList().clear();
        server = Host.start(folder);
        server.run("join Alex op");
        server.run("wait 1");
        server.run("Alex: /mb dev vaulteditor");
        assertTrue(said(server.run("block Alex left 3 64 0"), "Vault Removed"));
        assertFalse(vaultData(folder).contains("world;3;64;0"));
        server.run("stop");
    }
}
