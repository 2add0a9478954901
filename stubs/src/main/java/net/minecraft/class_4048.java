// Stand-in for Minecraft's EntityDimensions (intermediary class_4048): width and height.
package net.minecraft;

public class class_4048 {
    public final float field_18067;
    public final float field_18068;

    public class_4048(float width, float height) { this.field_18067 = width; this.field_18068 = height; }

    /**
     * Has no fixed or changing flag, unlike Minecraft.
     */
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height); }

    @Override public String toString() { return field_18067 + "x" + field_18068; }
}
