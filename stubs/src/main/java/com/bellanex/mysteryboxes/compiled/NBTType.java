/* Stand-in for item-nbt-api's NBTType, under the relocated name the plug-in imports: the kinds of NBT tag. */
package com.bellanex.mysteryboxes.compiled;

public enum NBTType {
    NBTTagString, NBTTagIntArray, NBTTagCompound
}
