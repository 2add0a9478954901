// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's view of the world. It
// shares the server world's blocks and holds the entities the client knows (the local player, the
// server's entities the host adds, stalkers); its sounds go to the client's sound manager and its
// particles are counted and printed as a summary.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<String, ParticleSummary> particles = new LinkedHashMap<>();

    private static final class ParticleSummary {
        int count;
        double x, y, z;
    }

    /** A client world showing the given blocks (those of the server's world). */
    public class_638(class_1937.Blocks blocks) {
        super(true, blocks);
    }

    /** addEntity, printed */
    public void method_2942(int id, class_1297 entity) {
        add(entity);
        log(String.format(Locale.ROOT, "[entity] client spawned %s at %.1f, %.1f, %.1f", entity.method_5820(),
                entity.method_23317(), entity.method_23318(), entity.method_23321()));
    }

    /** Adds an entity the client learns of, silently. */
    public synchronized void add(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    /** Drops the entities that were removed. */
    public synchronized void pruneRemoved() {
        entities.values().removeIf(class_1297::method_31481);
    }

    /** getEntities */
    public Iterable<class_1297> method_18112() {
        return worldEntities();
    }

    /** The entities the client knows that are not removed, in the order they were added. */
    @Override
    public synchronized Iterable<class_1297> worldEntities() {
        List<class_1297> all = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (!e.method_31481()) all.add(e);
        }
        return all;
    }

    /** playSound at a place: a positioned sound through the client's sound manager. */
    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category,
                            float volume, float pitch, boolean useDistance) {
        // Ignores useDistance, unlike Minecraft, which delays a far sound by its distance from the
        // camera.
        class_310.method_1551().method_1483().method_4873(new class_1109(sound.method_14833(), category, volume, pitch,
                field_9229, false, 0, class_1113.class_1114.field_5476, x, y, z, false));
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound,
                             class_3419 category, float volume, float pitch) {
        // Plays whoever except is, unlike Minecraft, which plays only when except is the local
        // player.
        method_8486(x, y, z, sound, category, volume, pitch, false);
    }

    /** addParticle: counted per type until the host prints the summary. */
    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        String id = String.valueOf(particle.method_10295());
        synchronized (particles) {
            ParticleSummary s = particles.computeIfAbsent(id, k -> new ParticleSummary());
            if (s.count++ == 0) {
                s.x = x; s.y = y; s.z = z;
            }
        }
    }

    /** Prints one line per particle type added since the last call. */
    public void flushParticles(PrintStream out) {
        synchronized (particles) {
            for (Map.Entry<String, ParticleSummary> e : particles.entrySet()) {
                ParticleSummary s = e.getValue();
                out.printf(Locale.ROOT, "[particle] %s x%d, first at %.1f, %.1f, %.1f%n", e.getKey(), s.count, s.x, s.y, s.z);
            }
            particles.clear();
        }
    }
}
