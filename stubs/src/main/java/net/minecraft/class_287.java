// Stand-in for Minecraft's BufferBuilder (intermediary class_287): records the vertices and colours
// it is given; end() hands them over as a built buffer (class_7433).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    /** One vertex: position and colour (0..255 each). */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a) { }

    private List<Vertex> vertices = new ArrayList<>();
    private class_293.class_5596 mode;
    private class_293 format;
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;

    /** begin */
    public void method_1328(class_293.class_5596 mode, class_293 format) {
        // Begin never checks for a build already in progress here, unlike Minecraft's
        // BufferBuilder, which throws IllegalStateException on a second begin.
        this.mode = mode;
        this.format = format;
        this.vertices = new ArrayList<>();
    }

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        this.r = red; this.g = green; this.b = blue; this.a = alpha;
        return this;
    }

    @Override
    public void method_1344() {
        vertices.add(new Vertex(x, y, z, r, g, b, a));
    }

    public List<Vertex> vertices() { return vertices; }

    /** end: the vertices recorded since begin */
    public class_7433 method_1326() {
        // Ending without a begin just hands over an empty buffer with whatever mode was last set,
        // where Minecraft's BufferBuilder throws IllegalStateException.
        class_7433 built = new class_7433(mode, format, vertices);
        vertices = new ArrayList<>();
        return built;
    }

    /** A finished buffer: what one draw call gets. */
    public static final class class_7433 {
        public final class_293.class_5596 mode;
        public final class_293 format;
        public final List<Vertex> vertices;

        class_7433(class_293.class_5596 mode, class_293 format, List<Vertex> vertices) {
            this.mode = mode;
            this.format = format;
            this.vertices = vertices;
        }
    }
}
