// Stand-in for a Minecraft Block subclass (intermediary class_2502) that SonarEmitter's reflectivity
// groups test by type; here the block "minecraft:snow_block" is one.
package net.minecraft;

public class class_2502 extends class_2248 {
    public class_2502(String id, float hardness) { super(id, hardness); }
}
