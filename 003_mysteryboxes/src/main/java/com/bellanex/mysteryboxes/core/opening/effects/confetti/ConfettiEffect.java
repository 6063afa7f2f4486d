/*
 * Throws confetti from an opened box. A task runs every 3 ticks, and each run drops one copy of
 * the configured item above the box, flings it upward with random sideways motion and plays two
 * sounds. When the stay time runs out, every dropped item is removed. Both durations count in
 * units of 6 runs, or 18 ticks.
 */
package com.bellanex.mysteryboxes.core.opening.effects.confetti;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ConfettiEffect {
    public static void playEffect(OpenExecutor executor, ArmorStand boxEntity, Loot loot, Loot.LootRevealType lootRevealType) {
        ConfettiData data = loot.getEffectSettings().confettiData;

        new BukkitRunnable() {
            private int confettiStep = 0;
            private int stayStep = 0;
            // One stack is built from the reveal type's item type and reused for every drop.
            private ItemStack itemStack = new ItemStack(data.getItemType(lootRevealType));
            private List<Item> items = new ArrayList<>();
            @Override
            public void run() {
                stayStep ++;
                // Cleanup runs once stayStep reaches stay×6. A stay of 0 or less ends the task on
                // the first run. A stay shorter than the duration stops drops
                // early.
                if (stayStep >= (data.getEffectStayDuration(lootRevealType) * 6)) {
                    for (Item item : items) {
                        item.remove();
                    }
                    cancel();
                    return;
                }

                confettiStep ++;
                // Drops stop after duration×6 runs. For example, duration 2 with stay 3 gives 12
                // drops, then idle runs until cleanup at run 18.
                if (confettiStep > (data.getEffectDuration(lootRevealType) * 6)) return;

                if (data.isItemGlow(lootRevealType)) {
                    // Silk Touch makes the dropped item glow. Adding it on every run reapplies the
                    // same level to the shared stack.
                    itemStack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
                }
                Item item = boxEntity.getWorld().dropItem(boxEntity.getEyeLocation().add(0, 0.5, 0), itemStack);
                item.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());

                // Tracked so the cleanup can remove every dropped item.
                items.add(item);

                // Each horizontal component falls within about ±0.23 ((r−0.5)/2.15). The vertical
                // component falls between 0.15 and about 0.48, so items pop up and scatter.
                Vector direction = new Vector((Main.getRandom().nextDouble() - 0.5) / 2.15, 0.15 + (Main.getRandom().nextDouble() / 3), (Main.getRandom().nextDouble() - 0.5) / 2.15);
                item.setVelocity(direction);
                item.setVelocity(direction);

                boxEntity.getWorld().playSound(boxEntity.getEyeLocation().add(0, 0.5, 0), Sound.ENTITY_CHICKEN_EGG, 1, 1);
                boxEntity.getWorld().playSound(boxEntity.getEyeLocation().add(0, 0.5, 0), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 2);
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 3L);
    }
}
