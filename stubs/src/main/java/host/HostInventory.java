/* Part of the host stand-in: an inventory of numbered slots, with the title it was made with. */
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HostInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] slots;
    final List<HumanEntity> viewers = new ArrayList<>();

    HostInventory(InventoryHolder holder, int size, String title) {
        // Also lets 5 and 41 through, which Bukkit's createInventory rejects; the player inventory
        // below uses 41.
        if (size <= 0 || size > 54 || (size % 9 != 0 && size != 5 && size != 41)) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    String title() { return title; }

    @Override
    public int getSize() { return slots.length; }

    @Override
    public synchronized ItemStack getItem(int index) { return slots[index]; }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (int slot = 0; slot < slots.length && item.getAmount() > 0; slot++) {
                if (slots[slot] != null && slots[slot].isSimilar(item)) {
                    int moved = Math.min(item.getAmount(), slots[slot].getMaxStackSize() - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            int empty = firstEmpty();
            // All that is left goes into one empty slot even past its maximum stack size; Bukkit
            // splits it over several slots.
            if (item.getAmount() > 0 && empty >= 0) slots[empty] = item;
            else if (item.getAmount() > 0) left.put(i, item);
        }
        return left;
    }

    public synchronized ItemStack[] getContents() { return slots.clone(); }

    @Override
    public synchronized void clear() { Arrays.fill(slots, null); }

    public synchronized int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
        return -1;
    }

    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(getContents()).iterator(); }

    /** A player's own inventory: slots 0 to 8 are the hotbar, 36 to 39 boots, leggings, chestplate, helmet. */
    static final class Own extends HostInventory implements PlayerInventory {
        private int held;

        Own(InventoryHolder holder) {
            super(holder, 41, "Inventory");
        }

        @Override
        public ItemStack getItemInMainHand() {
            ItemStack item = getItem(held);
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        @Override
        public void setItemInMainHand(ItemStack item) { setItem(held, item); }

        /**
         * Takes any int, where Bukkit rejects a slot outside 0 to 8.
         */
        @Override
        public void setHeldItemSlot(int slot) { held = slot; }

        @Override
        public void setHelmet(ItemStack item) { setItem(39, item); }

        @Override
        public void setChestplate(ItemStack item) { setItem(38, item); }

        @Override
        public void setLeggings(ItemStack item) { setItem(37, item); }

        @Override
        public void setBoots(ItemStack item) { setItem(36, item); }
    }
}
