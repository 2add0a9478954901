// Stand-in for Minecraft's UseAction (intermediary class_1839).
package net.minecraft;

public enum class_1839 {
    field_8952, // none
    field_8950  // eat
}
