/* Part of the host stand-in: the console, whose messages are printed as "[console] text". */
package host;

import org.bukkit.command.ConsoleCommandSender;

final class HostConsole implements ConsoleCommandSender {
    private final HostServer server;

    HostConsole(HostServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n", -1)) server.out("[console] " + HostServer.plain(line));
    }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public Spigot spigot() {
        return components -> server.out("[console] " + HostServer.plain(components));
    }

    @Override
    public boolean isOp() { return true; }

    /**
     * Every name gives true, even permissions defaulting to false, unlike Bukkit's console.
     */
    @Override
    public boolean hasPermission(String name) { return true; }
}
