// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): a base value.
package net.minecraft;

public class class_1324 {
    private double base;

    public class_1324(double base) { this.base = base; }

    public void method_6192(double value) { this.base = value; }
    /**
     * Returns the base alone, while the game's value also applies modifiers.
     */
    public double method_6194() { return base; }
}
