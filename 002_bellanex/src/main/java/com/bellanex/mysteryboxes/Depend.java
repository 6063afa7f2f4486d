/*
 * Lists the plugins this one checks for, each with its registered plugin name and a web page where
 * it can be got. isLoaded asks Bukkit's plugin manager about that name.
 */
package com.bellanex.mysteryboxes;

import org.bukkit.Bukkit;

/**
 * The plugins this plugin checks for on the server.
 */
public enum Depend {

    PROTOCOL_LIB("ProtocolLib", "https://www.spigotmc.org/resources/protocollib.1997/"),
    PLACEHOLDER_API("PlaceholderAPI", "https://www.spigotmc.org/resources/placeholderapi.6245/"),
    VAULT("Vault", "https://www.spigotmc.org/resources/vault.34315/"),
    HOLOGRAPHIC_DISPLAYS("HolographicDisplays", "https://dev.bukkit.org/projects/holographic-displays"),
    DECENT_HOLOGRAMS("DecentHolograms", "https://www.spigotmc.org/resources/decentholograms.96927/"),
    ;

    private final String name;
    private final String link;

    Depend(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    /**
     * Asked fresh on each call, so the answer follows plugins enabled or disabled after startup.
     */
    public boolean isLoaded() {
        return Bukkit.getPluginManager().isPluginEnabled(name);
    }
}
