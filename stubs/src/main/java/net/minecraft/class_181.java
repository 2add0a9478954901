// Stand-in for Minecraft's LootContextParameters (intermediary class_181).
package net.minecraft;

public class class_181 {
    public static final class_169<class_1297> field_1226 = new class_169<>("this_entity");
    public static final class_169<class_1799> field_1229 = new class_169<>("tool");
}
