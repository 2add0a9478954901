// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the effects the mod uses.
package net.minecraft;

import java.util.List;

public class class_1294 {
    public static final class_1291 field_5919 = new class_1291("minecraft:blindness");
    public static final class_1291 field_5924 = new class_1291("minecraft:regeneration");
    public static final class_1291 field_5907 = new class_1291("minecraft:resistance");
    public static final class_1291 field_5925 = new class_1291("minecraft:night_vision");
    /**
     * Only four of the game's status effects are defined here.
     */
    public static final List<class_1291> ALL = List.of(field_5919, field_5924, field_5907, field_5925);
}
