// Stand-in for Minecraft's Blocks (intermediary class_2246): a few blocks, found by id.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Minecraft has no such lookup in Blocks: its block registry is a defaulted one, so an unknown id
 * gives air there, while byId gives null here; tags are also set in code here instead of by data
 * packs.
 */
public class class_2246 {
    static final Map<String, class_2248> BY_ID = new HashMap<>();

    public static final class_2248 field_10124 = new class_2248("minecraft:air", 0f, class_265.EMPTY, class_3610.EMPTY);
    public static final class_2248 field_9987 = new class_2248("minecraft:bedrock", -1f);
    public static final class_2248 STONE = new class_2248("minecraft:stone", 1.5f).tagged(class_3481.field_25806);
    public static final class_2248 DIRT = new class_2248("minecraft:dirt", 0.5f).tagged(class_3481.field_29822);
    public static final class_2248 IRON_ORE = new class_2248("minecraft:iron_ore", 3f).tagged(class_3481.field_28988);
    public static final class_2248 DIAMOND_ORE = new class_2248("minecraft:diamond_ore", 3f).tagged(class_3481.field_28989);
    public static final class_2248 OAK_PLANKS = new class_2248("minecraft:oak_planks", 2f).tagged(class_3481.field_15471);
    public static final class_2248 WHITE_WOOL = new class_2248("minecraft:white_wool", 0.8f).tagged(class_3481.field_15481);
    public static final class_2248 OAK_LEAVES = new class_2248("minecraft:oak_leaves", 0.2f).tagged(class_3481.field_15503);
    public static final class_2248 GLASS = new class_2368("minecraft:glass", 0.3f);
    public static final class_2248 GRAVEL = new class_2375("minecraft:gravel", 0.6f);
    public static final class_2248 SPONGE = new class_2502("minecraft:sponge", 0.6f);
    public static final class_2248 WHITE_STAINED_GLASS = new class_2506("minecraft:white_stained_glass", 0.3f);
    public static final class_2248 OAK_SLAB = new class_2248("minecraft:oak_slab", 2f,
            new class_265(List.of(new class_238(0, 0, 0, 1, 0.5, 1))), class_3610.EMPTY);
    public static final class_2248 WATER = new class_2248("minecraft:water", 100f, class_265.EMPTY, new class_3610(class_3611.WATER, 0.8889f));
    public static final class_2248 LAVA = new class_2248("minecraft:lava", 100f, class_265.EMPTY, new class_3610(class_3611.LAVA, 0.8889f));

    /** The block with that id ("stone" or "minecraft:stone"), or null. */
    public static class_2248 byId(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }
}
