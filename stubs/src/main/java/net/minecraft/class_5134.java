// Stand-in for Minecraft's EntityAttributes (intermediary class_5134).
package net.minecraft;

public class class_5134 {
    public static final class_1320 field_23724 = new class_1320("generic.armor", 0.0);
    public static final class_1320 field_23716 = new class_1320("generic.max_health", 20.0);
}
