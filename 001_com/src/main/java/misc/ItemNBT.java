/*
 * Reads and writes string NBT tags on item stacks through NBTItem, skipping stacks that are null,
 * air or of zero amount. Writers apply the tags back onto the same ItemStack and return it, so the
 * caller's stack is changed in place. Readers return null or false for a stack that fails the
 * check.
 */
package misc;

import com.bellanex.mysteryboxes.compiled.NBTItem;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemNBT
{
    private ItemNBT()
    {
        // Fails any attempt to instantiate, even through reflection.
        throw new IllegalStateException("Utility class");
    }

    public static ItemStack add(ItemStack itemStack, String value, String key)
    {
        if(validate(itemStack))
        {
            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.setString(key, value);
            // Copies the updated tags onto the passed stack, which is then returned.
            nbtItem.applyNBT(itemStack);
        }
        return itemStack;
    }

    public static ItemStack add(ItemStack itemStack, List<String> parameters)
    {
        if(validate(itemStack))
        {
            for(String s : parameters)
            {
                // Each entry is key;value, and a bare key gets the value "true": "glow" sets
                // glow=true and "id;5" sets id=5. Only strings made solely of semicolons split to
                // length 0 and are skipped.
                String[] split = s.split(";");
                if(split.length == 0)
                {
                    continue;
                }
                else if(split.length == 1)
                {
                    add(itemStack, Boolean.TRUE.toString(), split[0]);
                }
                else
                {
                    add(itemStack, split[1], split[0]);
                }
            }
        }
        return itemStack;
    }

    private static boolean validate(ItemStack itemStack)
    {
        return itemStack != null
                && itemStack.getType() != Material.AIR
                && itemStack.getAmount() > 0;
    }

    public static boolean contains(ItemStack itemStack, String key)
    {
        return validate(itemStack) && new NBTItem(itemStack).hasTag(key);
    }

    public static NBTItem get(ItemStack itemStack)
    {
        if(!validate(itemStack)) return null;
        return new NBTItem(itemStack);
    }

    public static String getString(ItemStack itemStack, String key)
    {
        if(!validate(itemStack)) return null;
        return new NBTItem(itemStack)
                .getString(key);
    }
}
