// Stand-in for a Minecraft Block subclass (intermediary class_2375) that SonarEmitter's reflectivity
// groups test by type; here the block "minecraft:hay_block" is one.
package net.minecraft;

public class class_2375 extends class_2248 {
    public class_2375(String id, float hardness) { super(id, hardness); }
}
