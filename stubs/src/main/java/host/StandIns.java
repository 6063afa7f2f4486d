/*
 * Part of the host stand-in: the plug-ins the host provides in place of ProtocolLib, PlaceholderAPI and Vault.
 * Vault's economy is a plain in-memory bank.
 */
package host;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;

final class StandIns {
    private StandIns() {
    }

    static void load(HostPluginManager manager, List<String> without) {
        for (String name : List.of("ProtocolLib", "PlaceholderAPI", "Vault")) {
            if (!without.contains(name)) manager.add(new StandInPlugin(name));
        }
    }

    /** Prints a player's balance, after setting it when an amount is given. */
    static void balance(HostServer server, OfflinePlayer player, String amount) {
        RegisteredServiceProvider<Economy> registration = server.getServicesManager().getRegistration(Economy.class);
        if (registration == null) {
            server.out("[balance] no economy is registered");
            return;
        }
        Economy economy = registration.getProvider();
        if (amount != null) {
            economy.withdrawPlayer(player, economy.getBalance(player));
            economy.depositPlayer(player, Double.parseDouble(amount));
        }
        server.out("[balance] " + player.getName() + ": " + economy.getBalance(player));
    }

    /** A plug-in of the host: enabled with the server, Vault registering the bank. */
    static final class StandInPlugin implements Plugin {
        private final PluginDescriptionFile description;
        private boolean enabled;

        StandInPlugin(String name) {
            this.description = new PluginDescriptionFile(name, "stand-in", "host.StandIns");
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (enabled && getName().equals("Vault")) {
                // Real Vault has no economy of its own and only bridges economy plug-ins; here,
                // enabling Vault registers this in-memory Bank at Normal priority.
                Bukkit.getServicesManager().register(Economy.class, new Bank(), this, ServicePriority.Normal);
            }
        }

        @Override
        public String getName() { return description.getName(); }

        @Override
        public PluginDescriptionFile getDescription() { return description; }

        @Override
        public File getDataFolder() { return new File(((HostServer) Bukkit.getServer()).folder(), "plugins/" + getName()); }

        @Override
        public Logger getLogger() { return Logger.getLogger(getName()); }

        @Override
        public Server getServer() { return Bukkit.getServer(); }

        @Override
        public boolean isEnabled() { return enabled; }

        /**
         * Gives no resource for any file name, unlike a real plug-in, which reads the file from
         * its jar.
         */
        @Override
        public InputStream getResource(String filename) { return null; }

        @Override
        public void onLoad() {
        }

        @Override
        public void onEnable() {
        }

        @Override
        public void onDisable() {
        }
    }

    /** Vault's economy: balances in memory, no overdraft. */
    static final class Bank implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0D);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player);
            if (amount < 0 || amount > balance) {
                return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
            }
            balances.put(player.getUniqueId(), balance - amount);
            return new EconomyResponse(amount, balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (amount < 0) return new EconomyResponse(0, getBalance(player), EconomyResponse.ResponseType.FAILURE, "Negative amount");
            double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
            return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, null);
        }
    }
}
