// Stand-in for Minecraft's RenderLayer (intermediary class_1921): a named layer with its texture.
package net.minecraft;

public class class_1921 {
    public final String name;
    public final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** getEyes */
    public static class_1921 method_23026(class_2960 texture) {
        return new class_1921("eyes", texture);
    }

    /** The layer a textured entity model is drawn in. */
    public static class_1921 entity(class_2960 texture) {
        return new class_1921("entity", texture);
    }

    /** A layer for things without a texture (labels, armour). */
    public static class_1921 named(String name) {
        return new class_1921(name, null);
    }
}
