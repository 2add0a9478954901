// Stand-in for Minecraft's AnimalEntity (intermediary class_1429).
package net.minecraft;

public class class_1429 extends class_1314 {
    public class_1429(class_1299<? extends class_1429> type, class_1937 world) { super(type, world); }

    @Override protected double baseMaxHealth() { return 10.0; }

    /** As the game's animals do, a cow sets up its own goals (not modelled) without the base version. */
    @Override protected void method_5959() { }
}
