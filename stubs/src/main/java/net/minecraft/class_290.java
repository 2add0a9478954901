// Stand-in for Minecraft's VertexFormats (intermediary class_290): the formats the mod names.
package net.minecraft;

public class class_290 {
    /** position and colour */
    public static final class_293 field_1576 = new class_293("position_color");
}
