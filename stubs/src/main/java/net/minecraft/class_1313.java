// Stand-in for Minecraft's MovementType (intermediary class_1313).
package net.minecraft;

public enum class_1313 {
    /**
     * Only the first of the game's movement types exists here.
     */
    field_6308 // self
}
