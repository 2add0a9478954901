// Stand-in for Minecraft's HitResult (intermediary class_239) and its Type (class_240).
package net.minecraft;

public abstract class class_239 {
    private final class_240 type;
    protected final class_243 pos;

    protected class_239(class_240 type, class_243 pos) { this.type = type; this.pos = pos; }

    public class_240 method_17783() { return type; }
    public class_243 method_17784() { return pos; }

    public enum class_240 {
        field_1333, // miss
        field_1332, // block
        field_1331  // entity
    }
}
