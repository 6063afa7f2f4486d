/* Part of the host stand-in: the inventory a player has open, over the player's own. */
package host;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

final class HostView implements InventoryView {
    private final HostInventory top;
    private final HostPlayer player;
    private String title;

    HostView(HostInventory top, HostPlayer player) {
        this.top = top;
        this.player = player;
        this.title = top.title();
    }

    @Override
    public Inventory getTopInventory() { return top; }

    @Override
    public Inventory getBottomInventory() { return player.getInventory(); }

    @Override
    public HumanEntity getPlayer() { return player.self(); }

    @Override
    public String getTitle() { return title; }

}
