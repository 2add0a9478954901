// Stand-in for Minecraft's DamageSources (intermediary class_8109): the sources the mod asks for.
package net.minecraft;

public class class_8109 {
    /** magic */
    public class_1282 method_48831() { return new class_1282(class_8111.field_42349, null); }
}
