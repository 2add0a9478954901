// Stand-in for Minecraft's Goal (intermediary class_1352): a mob's AI behaviour, ticked while it can start.
package net.minecraft;

public abstract class class_1352 {
    public abstract boolean method_6264();

    public void method_6268() {
    }
}
