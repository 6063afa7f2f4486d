/* Stand-in for the Bukkit API's org.bukkit.command.Command: a named command with its aliases. */
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() { return name; }

    public List<String> getAliases() { return aliases; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
