// Stand-in for Minecraft's Formatting (intermediary class_124): the chat colours the mod uses.
package net.minecraft;

/**
 * Only two of the game's formatting values exist here.
 */
public enum class_124 {
    field_1060, // green
    field_1061  // red
}
