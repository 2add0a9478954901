// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, tags, world and
// id. No physics beyond moving by a vector.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected final class_1299<?> type;
    protected class_1937 world;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private double x, y, z;
    private float yaw, pitch;
    public float field_5982; // previous yaw
    public float field_6004; // previous pitch
    public int field_6012;   // age in ticks
    public boolean field_5960; // no clip
    private boolean noGravity;
    private boolean removed;
    private boolean sneaking;
    protected class_4050 pose = class_4050.field_18076;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public String method_5820() { return type.name; }
    public Set<String> method_5752() { return tags; }
    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + method_18378(pose, method_18377(pose)); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_243 method_19538() { return new class_243(x, y, z); }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * Adds the vector straight to the position here, with none of the block collision the game's
     * move applies.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    /** The unit vector the entity looks along. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here, so the current angles are used, while the game blends
        // previous and current pitch and yaw by tickDelta.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /** getDamageSources */
    public class_8109 method_48923() { return new class_8109(); }
    /**
     * Every entity is 0.6 by 1.8 here, while the game takes the size from the entity's type and
     * pose.
     */
    public class_4048 method_18377(class_4050 pose) { return class_4048.method_18384(0.6f, 1.8f); }
    /** getEyeHeight */
    protected float method_18378(class_4050 pose, class_4048 dimensions) { return dimensions.field_18068 * 0.85f; }

    public class_238 method_5829() {
        class_4048 d = method_18377(pose);
        return new class_238(x - d.field_18067 / 2, y, z - d.field_18067 / 2, x + d.field_18067 / 2, y + d.field_18068, z + d.field_18067 / 2);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5805() { return !removed; }

    public void method_31472() { removed = true; }
    public boolean method_31481() { return removed; }

    /** Outline colour: white, as for an entity on no team. */
    public int method_22861() { return 0xFFFFFF; }

    public void tick() { field_6012++; }

    @Override public String toString() { return method_5820() + "#" + id; }
}
