// Stand-in for Minecraft's VoxelShape (intermediary class_265): a list of boxes in block space.
package net.minecraft;

import java.util.List;

public class class_265 {
    public static final class_265 EMPTY = new class_265(List.of());
    public static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));
    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) { this.boxes = boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }
    public List<class_238> method_1090() { return boxes; }

    public double method_1105(class_2350.class_2351 axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (class_238 b : boxes) {
            max = Math.max(max, axis == class_2350.class_2351.field_11048 ? b.field_1320
                    : axis == class_2350.class_2351.field_11052 ? b.field_1325 : b.field_1324);
        }
        return max;
    }
}
