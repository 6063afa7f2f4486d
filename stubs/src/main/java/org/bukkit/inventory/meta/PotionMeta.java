/* Stand-in for the Bukkit API's org.bukkit.inventory.meta.PotionMeta: a potion's base data, colour and effects. */
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    Color getColor();

    void setColor(Color color);
}
