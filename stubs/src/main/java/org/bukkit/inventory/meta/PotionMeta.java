/* Stand-in for the Bukkit API's org.bukkit.inventory.meta.PotionMeta: a potion's base data, colour and effects. */
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);

    PotionData getBasePotionData();

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    Color getColor();

    void setColor(Color color);
}
