// Stand-in for Minecraft's StainedGlassBlock (intermediary class_2506), one of the block types SonarEmitter's
// reflectivity groups test; here the block "minecraft:white_stained_glass" is one.
package net.minecraft;

public class class_2506 extends class_2248 {
    public class_2506(String id, float hardness) { super(id, hardness); }
}
