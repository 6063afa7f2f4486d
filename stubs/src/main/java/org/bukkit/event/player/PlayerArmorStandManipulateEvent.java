/* Stand-in for the Bukkit API's org.bukkit.event.player.PlayerArmorStandManipulateEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Unlike Bukkit's event, this carries no player item, armour stand item or clicked slot, so it
     * has none of their getters.
     */
    public PlayerArmorStandManipulateEvent(Player player, ArmorStand clickedEntity, EquipmentSlot hand) {
        super(player, clickedEntity, hand);
    }

    @Override
    public ArmorStand getRightClicked() { return (ArmorStand) clickedEntity; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
