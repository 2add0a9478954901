// Stand-in for Minecraft's GameOptions (intermediary class_315): the options the mod reads.
package net.minecraft;

public class class_315 {
    public boolean field_1842; // HUD hidden
}
