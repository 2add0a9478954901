// Stand-in for Minecraft's VertexFormat (intermediary class_293) and its DrawMode (class_5596).
package net.minecraft;

public class class_293 {
    public final String name;

    public class_293(String name) { this.name = name; }

    @Override public String toString() { return name; }

    public enum class_5596 {
        /** Each pair of vertices is one line. */
        field_29344(2);

        public final int verticesPerPrimitive;

        class_5596(int verticesPerPrimitive) { this.verticesPerPrimitive = verticesPerPrimitive; }
    }
}
