// Stand-in for Minecraft's SpongeBlock (intermediary class_2502), one of the block types SonarEmitter's
// reflectivity groups test; here the block "minecraft:sponge" is one.
package net.minecraft;

public class class_2502 extends class_2248 {
    public class_2502(String id, float hardness) { super(id, hardness); }
}
