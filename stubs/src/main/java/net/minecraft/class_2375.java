// Stand-in for Minecraft's GravelBlock (intermediary class_2375), one of the block types SonarEmitter's
// reflectivity groups test; here the block "minecraft:gravel" is one.
package net.minecraft;

public class class_2375 extends class_2248 {
    public class_2375(String id, float hardness) { super(id, hardness); }
}
