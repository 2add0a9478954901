// Stand-in for Minecraft's ServerWorld (intermediary class_3218): the server's world, whose
// entities tick with the server and whose sounds reach its players' client.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final List<class_3222> players;

    public class_3218(Blocks blocks, List<class_3222> players) {
        super(false, blocks);
        this.players = players;
    }

    public class_2338 spawnPos() { return new class_2338(0, blocks.floorY, 0); }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    @Override public Iterable<class_1297> worldEntities() { return entities; }

    public void tick() {
        entities.removeIf(class_1297::method_31481);
        for (class_1297 e : entities) e.tick();
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }

    /** playSound: sent to the players but the excepted one; the one client plays it when the packet arrives. */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only checks that some player other than the excepted one exists and ignores distance
        // here, unlike Minecraft's ServerWorld, which sends the sound only to players within its
        // range.
        if (players.stream().allMatch(player -> player == except)) return;
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            if (client.field_1687 != null) client.field_1687.method_8486(x, y, z, sound, category, volume, pitch, false);
        });
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
    }
}
