// Stand-in for Minecraft's Items (intermediary class_1802): the items the mod names, found by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1802 {
    /**
     * Lookup through this map yields null for an unknown id, whereas Minecraft's item registry
     * gives air.
     */
    static final Map<String, class_1792> BY_ID = new HashMap<>();

    public static final class_1792 field_8162 = new class_1792("minecraft:air", 1f);
    public static final class_1792 field_22024 = new class_1792("minecraft:netherite_pickaxe", 9f);
    public static final class_1792 DIAMOND_PICKAXE = new class_1792("minecraft:diamond_pickaxe", 8f);
    public static final class_1792 field_33400 = new class_1792("minecraft:raw_iron", 1f);
    public static final class_1792 field_33401 = new class_1792("minecraft:raw_copper", 1f);
    public static final class_1792 field_8713 = new class_1792("minecraft:coal", 1f);
    public static final class_1792 field_8620 = new class_1792("minecraft:iron_ingot", 1f);
    public static final class_1792 field_27022 = new class_1792("minecraft:copper_ingot", 1f);
    public static final class_1792 field_8695 = new class_1792("minecraft:gold_ingot", 1f);
    public static final class_1792 field_8759 = new class_1792("minecraft:lapis_lazuli", 1f);
    public static final class_1792 field_8725 = new class_1792("minecraft:redstone", 1f);
    public static final class_1792 field_8687 = new class_1792("minecraft:emerald", 1f);
    public static final class_1792 field_8477 = new class_1792("minecraft:diamond", 1f);
    public static final class_1792 STICK = new class_1792("minecraft:stick", 1f);

    /** The item with that id ("raw_iron" or "minecraft:raw_iron"), or null. */
    public static class_1792 byId(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }
}
