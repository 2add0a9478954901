// Stand-in for a Minecraft Block subclass (intermediary class_2368) that SonarEmitter's reflectivity
// groups test by type; here the block "minecraft:glass" is one.
package net.minecraft;

public class class_2368 extends class_2248 {
    public class_2368(String id, float hardness) { super(id, hardness); }
}
