// Stand-in for Minecraft's Enchantments (intermediary class_1893).
package net.minecraft;

public class class_1893 {
    public static final class_1887 field_9130 = new class_1887("minecraft:fortune");
    public static final class_1887 field_9110 = new class_1887("minecraft:looting");
}
