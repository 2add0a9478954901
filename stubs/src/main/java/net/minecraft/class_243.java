// Stand-in for Minecraft's Vec3d (intermediary class_243): an immutable 3-vector.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1020(class_243 o) { return new class_243(field_1352 - o.field_1352, field_1351 - o.field_1351, field_1350 - o.field_1350); }
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }
    public double method_1033() { return Math.sqrt(method_1026(this)); }
    public double method_1025(class_243 o) { class_243 d = method_1020(o); return d.method_1026(d); }
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }

    public class_243 method_1029() {
        double len = method_1033();
        return len < 1.0E-4 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
    }

    /**
     * Rounds each coordinate to two decimals here, unlike Minecraft's Vec3d, which prints the full
     * double values.
     */
    @Override public String toString() { return String.format("(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350); }
}
