// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617): here only its Context
// (class_5618), which renderers are built with.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class class_5618 {
    }
}
