/*
 * Checks that with the Vault hook turned on, dust is the economy balance: a purchase in the
 * upgrades menu takes 500 from a balance of 5000, and the menu shows what remains.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import host.HostServer;

class EconomyTest {
    @Test
    void dustSpentInAMenuLowersTheVaultBalance() throws IOException {
        File folder = Host.folder();
        // Copies the built default config with only the hook flag flipped. It is written before
        // start so the plug-in reads it on enable.
        Host.write(folder, "config/config.yml", Files.readString(new File(Host.PLUGIN, "config.yml").toPath())
                .replace("hook-into-vault: false", "hook-into-vault: true"));
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("balance Alex 5000");
        server.run("Alex: /mb menu upgrades");
        server.run("click Alex 11");
        assertTrue(server.run("balance Alex").contains("[balance] Alex: 4500.0"));
        // The open menu's dust line shows the same 4500, shortened to 4.5k.
        assertTrue(server.run("show Alex").stream().anyMatch(line -> line.contains("\"Mystery Dust: 4.5k\"")));
        server.run("stop");
    }
}
