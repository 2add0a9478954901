// Stand-in for a Minecraft Block subclass (intermediary class_2506) that SonarEmitter's reflectivity
// groups test by type; here the block "minecraft:amethyst_block" is one.
package net.minecraft;

public class class_2506 extends class_2248 {
    public class_2506(String id, float hardness) { super(id, hardness); }
}
