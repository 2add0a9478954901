// Stand-in for Minecraft's GameRenderer (intermediary class_757): names the shader programs the mod
// selects.
package net.minecraft;

/**
 * The program getter returns only a name string here, where the game's returns the shader program
 * object.
 */
public class class_757 {
    /** getPositionColorProgram: here just the program's name. */
    public static String method_34540() { return "position_color"; }
}
