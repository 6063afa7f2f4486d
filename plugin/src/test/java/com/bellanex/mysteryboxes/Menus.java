package com.bellanex.mysteryboxes;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/**
 * What the menu tests share: reading the open menu as the runner's show line prints it, a player's
 * data, and a vault opened by a right click.
 */
final class Menus {
    private Menus() {
    }

    static boolean shows(HostServer server, String name, String text) {
        return server.run("show " + name).stream().anyMatch(line -> line.contains(text));
    }

    static PlayerData data(HostServer server, String name) {
        return PlayerDataManager.getData(server.player(name).self());
    }

    /** A vault at 5 64 5 made with the editor, then opened by Alex's right click. */
    static void openVault(HostServer server) {
        server.run("setblock 5 64 5 ENDER_CHEST");
        server.run("Alex: /mb dev vaulteditor");
        server.run("block Alex right 5 64 5");
        server.run("wait 2");
        server.run("block Alex right 5 64 5");
    }
}
