// Stand-in for Minecraft's GlassBlock (intermediary class_2368), one of the block types SonarEmitter's
// reflectivity groups test; here the block "minecraft:glass" is one.
package net.minecraft;

public class class_2368 extends class_2248 {
    public class_2368(String id, float hardness) { super(id, hardness); }
}
