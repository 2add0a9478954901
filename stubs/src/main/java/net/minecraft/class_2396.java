// Stand-in for Minecraft's ParticleType (intermediary class_2396): a kind of particle, by id.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    private final class_2960 id;

    protected class_2396(String id) { this.id = new class_2960(id); }

    public class_2960 id() { return id; }

    @Override public String toString() { return id.toString(); }
}
