/*
 * Converts a player GameProfile to and from an NBT compound. The compound holds a string "Name", a
 * four-int "Id" UUID and a "Properties" compound whose keys each hold a list of compounds with a
 * "Value" and an optional "Signature". Reading checks each tag's type and skips any tag that
 * doesn't match, so a malformed tag leaves that field null instead of failing. Writing only emits
 * the fields the profile actually has.
 */
package com.bellanex.mysteryboxes.compiled.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.bellanex.mysteryboxes.compiled.NBTType;
import com.bellanex.mysteryboxes.compiled.iface.ReadWriteNBT;
import com.bellanex.mysteryboxes.compiled.iface.ReadWriteNBTCompoundList;
import com.bellanex.mysteryboxes.compiled.iface.ReadableNBT;
import com.bellanex.mysteryboxes.compiled.iface.ReadableNBTList;

import java.util.UUID;

import javax.annotation.Nullable;

public class GameprofileUtil {

    /**
     * Name and id may each end up null. Any Throwable thrown while constructing the profile or
     * reading its properties produces a null result rather than an exception.
     */
    public static @Nullable GameProfile readGameProfile(ReadableNBT nbt) {
        String name = null;
        UUID uuid = null;
        if (nbt.hasTag("Name")) {
            if (nbt.getType("Name") == NBTType.NBTTagString) {
                name = nbt.getString("Name");
            }
        }
        if (nbt.hasTag("Id")) {
            if (nbt.getType("Id") == NBTType.NBTTagIntArray) {
                // A UUID is four 32-bit ints (128 bits), so an int array of any other length is
                // ignored and the id stays null.
                if (nbt.getIntArray("Id").length == 4) {
                    uuid = nbt.getUUID("Id");
                }
            }
        }
        try {
            GameProfile profile = new GameProfile(uuid, name);
            if (nbt.hasTag("Properties")) {
                if (nbt.getType("Properties") == NBTType.NBTTagCompound) {
                    ReadableNBT prop = nbt.getCompound("Properties");
                    for (String key : prop.getKeys()) {
                        // Each property key maps to a list, so one key can carry several
                        // properties, all put under that same key.
                        ReadableNBTList<ReadableNBT> values = prop.getCompoundList(key);
                        for (int i = 0; i < values.size(); i++) {
                            ReadableNBT curr = values.get(i);
                            String s = curr.getString("Value");
                            // A signature is attached only when it is stored as a string tag;
                            // otherwise the property is stored unsigned. The continue skips the
                            // unsigned put, so a signed entry isn't added twice.
                            if (curr.hasTag("Signature")) {
                                if (curr.getType("Signature") == NBTType.NBTTagString) {
                                    profile.getProperties().put(key, new Property(key, s, curr.getString("Signature")));
                                    continue;
                                }
                            }
                            profile.getProperties().put(key, new Property(key, s));
                        }
                    }
                }
            }
            return profile;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Writes into the given compound and returns that same compound so calls can be chained. A
     * null or empty name and a null id are left out, and Properties is created only if the profile
     * has at least one property.
     */
    public static ReadWriteNBT writeGameProfile(ReadWriteNBT nbt, GameProfile profile) {
        if (profile.getName() != null) {
            if(!profile.getName().isEmpty()) {
                nbt.setString("Name", profile.getName());
            }
        }
        if (profile.getId() != null) {
            nbt.setUUID("Id", profile.getId());
        }
        if (!profile.getProperties().isEmpty()) {
            ReadWriteNBT prop = nbt.getOrCreateCompound("Properties");
            for (String key : profile.getProperties().keySet()) {
                // Each property becomes a new compound appended to the list for its key, and
                // Signature is written only when the property has one.
                ReadWriteNBTCompoundList values = prop.getCompoundList(key);
                for (Property property : profile.getProperties().get(key)) {
                    ReadWriteNBT rwnbt = values.addCompound();
                    rwnbt.setString("Value", property.getValue());
                    if (property.hasSignature()) {
                        rwnbt.setString("Signature", property.getSignature());
                    }
                }
            }
        }
        return nbt;
    }

}
