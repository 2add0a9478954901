// Stand-in for Minecraft's FluidTags (intermediary class_3486): water and lava.
package net.minecraft;

public class class_3486 {
    public static final class_6862<class_3611> field_15517 = new class_6862<>("minecraft:water");
    public static final class_6862<class_3611> field_15518 = new class_6862<>("minecraft:lava");

    static {
        // The members are fixed here when the class loads, unlike Minecraft, where data packs fill
        // fluid tags.
        field_15517.add(class_3611.WATER);
        field_15518.add(class_3611.LAVA);
    }
}
