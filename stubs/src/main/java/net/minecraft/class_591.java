// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): the player model, wide or slim.
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> {
    public final boolean slim;

    public class_591(boolean slim) { this.slim = slim; }
}
