/*
 * Represents a vault placed at one world block, with its id, its per-player holograms and its
 * current action. When a player clicks a block, interact checks that a loaded vault is there and
 * that the configured game modes and permission allow the player. It then records the vault on the
 * player's data, opens the configured menu, plays the configured sounds and cancels the click.
 * writeVault and eraseVault edit the vault data config under the "world;x;y;z" key built by
 * locationToString, which readLocation parses back; neither saves the file, so callers must save
 * it.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.VaultsValue;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.data.SoundData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Vault {

    private UUID vaultId;
    private Location location;
    private List<Hologram> holograms;
    private VaultAction vaultAction;

    /**
     * UUID.fromString throws IllegalArgumentException on malformed text, so the stored id must be
     * a well-formed UUID string.
     */
    public Vault(String uuid, Location location) {
        this.vaultId = UUID.fromString(uuid);
        this.location = location;
        this.holograms = new ArrayList<>();
    }

    public UUID getVaultId() {
        return this.vaultId;
    }

    public Location getLocation() {
        // A clone is returned, so changing the result cannot move the vault.
        return this.location.clone();
    }
    
    public List<Hologram> getHolograms() {
        // The live list is returned; VaultTask adds holograms to it directly.
        return this.holograms;
    }

    public VaultAction getVaultAction() {
        return this.vaultAction;
    }

    public void setVaultAction(VaultAction action) {
        this.vaultAction = action;
    }

    /**
     * Any exception is logged by the catch below; if it happens before the last step, the click is
     * left uncancelled.
     */
    public static void interact(Player player, Location location, PlayerInteractEvent event) {
        try {
            if (VaultData.getVault(location) == null) return;
            List<GameMode> availableModes = new ArrayList<>();

            // Config names are matched to GameMode names ignoring case, and unknown names are
            // skipped.
            for (String modeString : ConfigParser.getStringList(VaultsValue.VAULT_ALLOWED_MODES)) {
                for (GameMode gameMode : GameMode.values()) {
                    if (gameMode.name().equalsIgnoreCase(modeString)) {
                        availableModes.add(gameMode);
                    }
                }
            }

            // An empty or wholly unmatched list allows every mode: ["creative"] allows only
            // CREATIVE, while [] or ["foo"] allows all of them.
            if (availableModes.isEmpty()) {
                availableModes.addAll(Arrays.asList(GameMode.values()));
            }

            if (!availableModes.contains(player.getGameMode())) return;

            String permission = ConfigParser.getString(VaultsValue.VAULT_OPEN_PERMISSION);
            if (permission == null) permission = "mysteryboxes.vault.open";
            if (!player.hasPermission(permission)) return;

            String menuName = ConfigParser.getString(VaultsValue.VAULT_MENU_TO_OPEN);
            // Menu.valueOf throws for an unknown name; the catch logs it and the click is not
            // cancelled.
            Menu menu = menuName != null ? Menu.valueOf(menuName.toUpperCase()) : Menu.VAULT;

            Vault vault = VaultData.getVault(location);
            PlayerData playerData = PlayerDataManager.getData(player);
            // The vault is recorded on the player's data before the menu opens.
            playerData.setClickedVault(vault);

            menu.open(player);

            for (String soundData : ConfigParser.getStringList(VaultsValue.VAULT_OPEN_SOUNDS)) {
                SoundData sound = SoundData.parseSound(soundData);
                if (sound != null) {
                    player.playSound(player.getLocation(), sound.getSound(), sound.getVolume(), sound.getPitch());
                } else {
                    Main.getPlugin().getLogger().log(Level.WARNING, "VAULT: Failed to parse sound: " + soundData);
                }
            }

            // The click is cancelled only after all checks pass and the menu has opened; every
            // early return leaves the event untouched.
            event.setCancelled(true);

        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "VAULT: Failed to open.", exception);
        }
    }

    public static void writeVault(Location location) {
        FileConfiguration vaultData = ConfigFile.VAULT_DATA.getFileConfig();
        if (vaultData == null) return;
        String path = locationToString(location);
        // Each call writes a fresh random id; VaultTask's createVaults later reads this id when it
        // loads the vault.
        vaultData.set(path + ".id", UUID.randomUUID().toString());
    }

    public static void eraseVault(Location location) {
        FileConfiguration vaultData = ConfigFile.VAULT_DATA.getFileConfig();
        if (vaultData == null) return;
        // Setting the key to null removes the whole entry, id included.
        vaultData.set(locationToString(location), null);
    }

    public static Location readLocation(String locationString) {
        // Expects the exact form from locationToString. A missing part throws
        // ArrayIndexOutOfBoundsException and a non-integer throws NumberFormatException; null is
        // returned only when the world is not loaded.
        String[] locationArgs = locationString.split(";");
        if (Bukkit.getWorld(locationArgs[0]) == null) return null;
        return new Location(Bukkit.getWorld(locationArgs[0]), Integer.parseInt(locationArgs[1]), Integer.parseInt(locationArgs[2]), Integer.parseInt(locationArgs[3]));
    }

    public static String locationToString(Location location) {
        // Block coordinates floor the position: (10.7, 64.2, -3.5) in world "world" becomes
        // "world;10;64;-4".
        return location.getWorld().getName() + ";" + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ();
    }
}
