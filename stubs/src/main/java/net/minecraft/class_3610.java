// Stand-in for Minecraft's FluidState (intermediary class_3610): a fluid and its surface height.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(class_3611.EMPTY, 0f);
    private final class_3611 fluid;
    private final float height;

    public class_3610(class_3611 fluid, float height) { this.fluid = fluid; this.height = height; }

    public boolean method_15769() { return fluid == class_3611.EMPTY; }
    public boolean method_15767(class_6862<class_3611> tag) { return tag.contains(fluid); }
    /**
     * Ignores world and pos and gives the stored height, unlike Minecraft, where the same fluid
     * above makes it full.
     */
    public float method_15763(class_1922 world, class_2338 pos) { return height; }
}
