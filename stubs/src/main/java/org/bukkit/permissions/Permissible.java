/* Stand-in for the Bukkit API's org.bukkit.permissions.Permissible: op has every permission, others what was given. */
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    boolean hasPermission(String name);
}
