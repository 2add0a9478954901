// Stand-in for Minecraft's Fluid (intermediary class_3611): empty, water or lava.
package net.minecraft;

public class class_3611 {
    public static final class_3611 EMPTY = new class_3611("empty");
    public static final class_3611 WATER = new class_3611("water");
    public static final class_3611 LAVA = new class_3611("lava");
    public final String name;

    private class_3611(String name) { this.name = name; }
}
