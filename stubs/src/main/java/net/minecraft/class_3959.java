// Stand-in for Minecraft's RaycastContext (intermediary class_3959) with its ShapeType (class_3960)
// and FluidHandling (class_242): a segment from start to end.
package net.minecraft;

public class class_3959 {
    final class_243 start;
    final class_243 end;

    /**
     * Drops shape type, fluid handling and entity, unlike Minecraft, which keeps them.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public enum class_3960 {
        field_17558  // collider
    }

    public enum class_242 {
        field_1348  // none
    }
}
