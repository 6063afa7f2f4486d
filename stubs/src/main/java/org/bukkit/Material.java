/* Stand-in for the Bukkit API's org.bukkit.Material: the materials the plug-in and its default files name. */
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

/**
 * The enum holds only a subset of Bukkit's materials, so looking up any other real name, such as
 * OAK_LOG, gives null here.
 */
public enum Material {
    // S: a solid block, B: a block that is not solid, I: an item only
    AIR('B'), AMETHYST_BLOCK('S'), ANDESITE('S'), ANVIL('S'), ARROW('I'), BARRIER('S'), BELL('S'), BLACKSTONE('S'),
    BLACK_CONCRETE('S'), BLACK_TERRACOTTA('S'), BLUE_ICE('S'), BOOK('I'), BOOKSHELF('S'), BREWING_STAND('S'),
    CAKE('S'), CARVED_PUMPKIN('S'), CHAINMAIL_BOOTS('I'), CHAINMAIL_CHESTPLATE('I'), CHAINMAIL_HELMET('I'),
    CHAINMAIL_LEGGINGS('I'), CHEST('S'), CLOCK('I'), COAL('I'), COAL_BLOCK('S'), COAL_ORE('S'), COBBLESTONE('S'),
    COMMAND_BLOCK('S'), COOKIE('I'), CRACKED_STONE_BRICKS('S'), CRAFTING_TABLE('S'), CROSSBOW('I'),
    CRYING_OBSIDIAN('S'), DARK_PRISMARINE('S'), DIAMOND('I'), DIAMOND_BOOTS('I'), DIAMOND_CHESTPLATE('I'),
    DIAMOND_HELMET('I'), DIAMOND_LEGGINGS('I'), DIAMOND_ORE('S'), DIAMOND_PICKAXE('I'), DIRT('S'), EMERALD('I'),
    EMERALD_ORE('S'), ENCHANTED_BOOK('I'), ENCHANTING_TABLE('S'), ENDER_CHEST('S'), ENDER_EYE('I'), END_CRYSTAL('I'),
    END_STONE('S'), END_STONE_BRICKS('S'), EXPERIENCE_BOTTLE('I'), FIREWORK_ROCKET('I'), GLOWSTONE('S'),
    GLOWSTONE_DUST('I'), GOLDEN_APPLE('I'), GOLDEN_BOOTS('I'), GOLDEN_CHESTPLATE('I'), GOLDEN_HELMET('I'),
    GOLDEN_LEGGINGS('I'), GOLD_INGOT('I'), GOLD_NUGGET('I'), GOLD_ORE('S'), GRASS_BLOCK('S'), GRAVEL('S'),
    GRAY_CONCRETE('S'), GRAY_DYE('I'), GRAY_STAINED_GLASS_PANE('B'), GREEN_STAINED_GLASS_PANE('B'), HAY_BLOCK('S'),
    HONEYCOMB('I'), HONEYCOMB_BLOCK('S'), HOPPER('S'), IRON_BOOTS('I'), IRON_CHESTPLATE('I'), IRON_HELMET('I'),
    IRON_INGOT('I'), IRON_LEGGINGS('I'), IRON_ORE('S'), IRON_PICKAXE('I'), ITEM_FRAME('I'), JACK_O_LANTERN('S'),
    JUKEBOX('S'), LAPIS_LAZULI('I'), LAPIS_ORE('S'), LEATHER_BOOTS('I'), LEATHER_CHESTPLATE('I'), LEATHER_HELMET('I'),
    LEATHER_LEGGINGS('I'), LIME_CONCRETE('S'), LIME_DYE('I'), LIME_STAINED_GLASS_PANE('B'), LINGERING_POTION('I'),
    MAGMA_BLOCK('S'), MELON_SLICE('I'), MUSIC_DISC_11('I'), MUSIC_DISC_13('I'), MUSIC_DISC_5('I'),
    MUSIC_DISC_BLOCKS('I'), MUSIC_DISC_CAT('I'), MUSIC_DISC_CHIRP('I'), MUSIC_DISC_FAR('I'), MUSIC_DISC_MALL('I'),
    MUSIC_DISC_MELLOHI('I'), MUSIC_DISC_OTHERSIDE('I'), MUSIC_DISC_PIGSTEP('I'), MUSIC_DISC_RELIC('I'),
    MUSIC_DISC_STAL('I'), MUSIC_DISC_STRAD('I'), MUSIC_DISC_WAIT('I'), MUSIC_DISC_WARD('I'), MYCELIUM('S'),
    NETHERITE_BOOTS('I'), NETHERITE_CHESTPLATE('I'), NETHERITE_HELMET('I'), NETHERITE_INGOT('I'),
    NETHERITE_LEGGINGS('I'), NETHERRACK('S'), NOTE_BLOCK('S'), OAK_SIGN('B'), OBSIDIAN('S'), ORANGE_SHULKER_BOX('S'),
    ORANGE_TERRACOTTA('S'), PACKED_ICE('S'), PAINTING('I'), PAPER('I'), PINK_DYE('I'), PLAYER_HEAD('B'), PODZOL('S'),
    POTION('I'), PRISMARINE('S'), PRISMARINE_BRICKS('S'), PRISMARINE_SHARD('I'), PUMPKIN('S'), PUMPKIN_PIE('I'),
    PURPLE_TERRACOTTA('S'), PURPUR_BLOCK('S'), REDSTONE('I'), REDSTONE_ORE('S'), RED_CONCRETE('S'), RED_DYE('I'),
    RED_SHULKER_BOX('S'), RED_STAINED_GLASS_PANE('B'), SAND('S'), SANDSTONE('S'), SEA_LANTERN('S'),
    SMOOTH_SANDSTONE('S'), SNOWBALL('I'), SNOW_BLOCK('S'), SOUL_SAND('S'), SOUL_SOIL('S'), SPLASH_POTION('I'),
    SPYGLASS('I'), STICK('I'), STONE('S'), SUNFLOWER('B'), TNT('S'), TOTEM_OF_UNDYING('I'), TRIDENT('I'),
    TROPICAL_FISH_BUCKET('I'), WATER('B'), WHITE_WOOL('S'), YELLOW_CONCRETE('S'), YELLOW_SHULKER_BOX('S'),
    YELLOW_TERRACOTTA('S'),
    ;

    private final char kind;

    Material(char kind) {
        this.kind = kind;
    }

    public boolean isBlock() { return kind != 'I'; }

    public boolean isSolid() { return kind == 'S'; }

    public BlockData createBlockData() { return Bukkit.createBlockData(this); }

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    /** Accepts "DIAMOND", "diamond" and "minecraft:diamond"; null when no material has that name. */
    public static Material matchMaterial(String name) {
        // A null name gives null here, whereas Bukkit's matchMaterial rejects it with
        // IllegalArgumentException.
        if (name == null) return null;
        // This stub trims and strips a minecraft: prefix in any letter case, whereas Bukkit strips
        // only a lower-case prefix, turns whitespace runs into underscores and drops other
        // non-word characters.
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) return material;
        }
        return null;
    }
}
