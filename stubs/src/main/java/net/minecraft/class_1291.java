// Stand-in for Minecraft's StatusEffect (intermediary class_1291): an id.
package net.minecraft;

public class class_1291 {
    public final class_2960 id;

    public class_1291(String id) { this.id = new class_2960(id); }

    @Override public String toString() { return id.toString(); }
}
