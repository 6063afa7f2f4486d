/*
 * Writes a language file with a ten-bar progress bar and a hex progress colour, then reads the bar
 * that testbar sends for a value and a maximum.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** The progress bar and the colour codes the language file is read with. */
class TextRulesTest {
    @Test
    void progressBarSplitsAndClampsWithHexColours() {
        File folder = Host.folder();
        Host.write(folder, "config/language.yml", """
                progress-bar-builder:
                  bar: "||||||||||"
                  progress-color: "&#FF8800"
                  remaining-color: "&7"
                """);
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        List<String> received = server.player("Alex").received();

        server.run("Alex: /mb root testbar 3 10");
        // 3 of 10 fills three bars, and &#FF8800 becomes §x followed by each hex digit with §, in
        // lower case.
        assertEquals("§x§f§f§8§8§0§0|||§7|||||||", received.get(received.size() - 1));
        server.run("Alex: /mb root testbar 12 10");
        // 12 of 10 is clamped to all ten bars; with a zero maximum the bar shows no progress, so
        // the remaining colour covers every bar.
        assertEquals("§x§f§f§8§8§0§0||||||||||§7", received.get(received.size() - 1));
        server.run("Alex: /mb root testbar 5 0");
        assertEquals("§x§f§f§8§8§0§0§7||||||||||", received.get(received.size() - 1));
        server.run("stop");
    }
}
