// Stand-in for Minecraft's Window (intermediary class_1041): the scaled window size.
package net.minecraft;

public class class_1041 {
    private final int width, height;

    /**
     * Both sizes stay as given here, while the game's window recomputes its scaled size when the
     * window or GUI scale changes.
     */
    public class_1041(int width, int height) { this.width = width; this.height = height; }

    /** getScaledWidth */
    public int method_4486() { return width; }

    /** getScaledHeight */
    public int method_4502() { return height; }
}
