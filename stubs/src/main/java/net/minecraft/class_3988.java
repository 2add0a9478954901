// Stand-in for Minecraft's MerchantEntity (intermediary class_3988).
package net.minecraft;

public class class_3988 extends class_1314 {
    public class_3988(class_1299<? extends class_3988> type, class_1937 world) { super(type, world); }

    @Override protected double baseMaxHealth() { return 20.0; }
}
