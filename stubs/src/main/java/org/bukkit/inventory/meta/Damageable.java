/* Stand-in for the Bukkit API's org.bukkit.inventory.meta.Damageable: an item's damage. */
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    void setDamage(int damage);
}
