// Stand-in for Minecraft's World (intermediary class_1937): blocks (a flat floor below y 64 plus
// placed blocks, shared by the client and server worlds), one light level, entities, a raycast
// over block shapes, and sounds, particles and entity statuses, printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    protected final Blocks blocks;

    /** The blocks a world holds: the floor (stone below y 64) and every placed block. */
    public static class Blocks {
        final Map<class_2338, class_2680> placed = new ConcurrentHashMap<>();
        public int floorY = 64;
        public int lightLevel = 15;
    }

    protected class_1937(boolean isClient, Blocks blocks) {
        this.field_9236 = isClient;
        this.blocks = blocks;
    }

    public boolean method_8608() { return field_9236; }
    public Blocks blocks() { return blocks; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.placed.get(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        if (state != null) return state;
        return (pos.method_10264() < blocks.floorY ? class_2246.STONE : class_2246.field_10124).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored and the result is always true, while the game returns false when the
        // state is unchanged or the position lies outside the world.
        blocks.placed.put(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        return true;
    }

    /**
     * One level everywhere, where the game's light varies by position.
     */
    public int method_22339(class_2338 pos) { return blocks.lightLevel; }

    /** Steps along the segment and reports the first block whose shape holds the point. */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.start, end = context.end;
        double length = end.method_1022(start);
        // Samples the segment every 0.05 blocks and reports only hit or miss, with no position or
        // side, where the game walks each crossed block exactly.
        int steps = (int) Math.ceil(length / 0.05);
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            double x = start.field_1352 + (end.field_1352 - start.field_1352) * t;
            double y = start.field_1351 + (end.field_1351 - start.field_1351) * t;
            double z = start.field_1350 + (end.field_1350 - start.field_1350) * t;
            pos.method_10102(x, y, z);
            for (class_238 box : method_8320(pos).method_26220(this, pos).method_1090()) {
                double lx = x - pos.method_10263(), ly = y - pos.method_10264(), lz = z - pos.method_10260();
                if (lx >= box.field_1323 && lx <= box.field_1320 && ly >= box.field_1322 && ly <= box.field_1325
                        && lz >= box.field_1321 && lz <= box.field_1324) {
                    return new class_3965(class_239.class_240.field_1332);
                }
            }
        }
        return new class_3965(class_239.class_240.field_1333);
    }

    /** Every entity in this world. */
    public abstract Iterable<class_1297> worldEntities();

    public <T> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 e : worldEntities()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                result.add(type.cast(e));
            }
        }
        return result;
    }

    public abstract void method_8486(double x, double y, double z, class_3414 sound, class_3419 category,
                                     float volume, float pitch, boolean useDistance);

    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound,
                                      class_3419 category, float volume, float pitch);

    public abstract void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);

    public void method_8421(class_1297 entity, byte status) {
        log("[status] " + entity.method_5820() + " status " + status);
    }

    /** Prints one line of what the game shows. */
    public void log(String line) {
        System.out.println(line);
    }
}
