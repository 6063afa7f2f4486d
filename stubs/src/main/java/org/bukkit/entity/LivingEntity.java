/* Stand-in for the Bukkit API's org.bukkit.entity.LivingEntity. */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    Block getTargetBlockExact(int maxDistance);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    EntityEquipment getEquipment();

    AttributeInstance getAttribute(Attribute attribute);

    /**
     * Only setHealth is declared here; Bukkit's getHealth and damage, which come from Damageable,
     * are absent.
     */
    void setHealth(double health);

    void setNoDamageTicks(int ticks);

    void setInvisible(boolean invisible);

    void setAI(boolean ai);

    void setCollidable(boolean collidable);

    void setRemoveWhenFarAway(boolean remove);
}
