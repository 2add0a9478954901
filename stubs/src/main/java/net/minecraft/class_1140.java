// Stand-in for Minecraft's SoundSystem (intermediary class_1140): plays sound instances (printing
// each start and stop), ticks the tickable ones (printing where a volume fade ends), drops done ones,
// and starts delayed ones on time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class class_1140 {
    private final List<class_1113> playing = new ArrayList<>();
    private final Map<class_1113, Integer> delayed = new LinkedHashMap<>();
    private final Set<class_1113> fading = new HashSet<>();

    /** play */
    public void method_4854(class_1113 sound) {
        start(sound);
    }

    /** play after a delay in ticks */
    public void method_4852(class_1113 sound, int delay) {
        synchronized (this) {
            delayed.put(sound, delay);
        }
    }

    private void start(class_1113 sound) {
        synchronized (this) {
            playing.add(sound);
        }
        // Only prints the start here, where the game's sound system would open an audio channel
        // and play the sound.
        System.out.printf(Locale.ROOT, "[sound] play %s (%s) at %.1f, %.1f, %.1f vol %.2f%n", sound.method_4775(),
                categoryName(sound.category()), sound.method_4784(), sound.method_4779(), sound.method_4778(),
                sound.method_4781());
    }

    /** stop */
    public void method_19753(class_1113 sound) {
        boolean was;
        synchronized (this) {
            was = playing.remove(sound);
            delayed.remove(sound);
        }
        fading.remove(sound);
        if (was) System.out.println("[sound] stop " + sound.method_4775());
    }

    /** stopSounds by id and category; null matches any. */
    public void method_4838(class_2960 id, class_3419 category) {
        List<class_1113> stopped = new ArrayList<>();
        synchronized (this) {
            for (Iterator<class_1113> it = playing.iterator(); it.hasNext(); ) {
                class_1113 s = it.next();
                if ((id == null || id.equals(s.method_4775())) && (category == null || category == s.category())) {
                    it.remove();
                    stopped.add(s);
                }
            }
            delayed.keySet().removeIf(s -> (id == null || id.equals(s.method_4775()))
                    && (category == null || category == s.category()));
        }
        for (class_1113 s : stopped) System.out.println("[sound] stop " + s.method_4775());
    }

    /**
     * One tick: tickable sounds tick (a volume that has stopped changing is printed) or end when done, one-shot sounds end, delayed ones count down. */
    public void tick() {
        List<class_1113> current;
        synchronized (this) {
            current = new ArrayList<>(playing);
        }
        for (class_1113 s : current) {
            if (s instanceof class_1117 tickable) {
                if (tickable.method_4793()) {
                    method_19753(s);
                } else {
                    float before = tickable.method_4781();
                    tickable.method_16896();
                    float after = tickable.method_4781();
                    if (after != before) {
                        fading.add(s);
                    } else if (fading.remove(s)) {
                        System.out.printf(Locale.ROOT, "[sound] %s volume now %.2f%n", s.method_4775(), after);
                    }
                }
            } else if (!s.repeats()) {
                synchronized (this) {
                    playing.remove(s);
                }
            }
        }
        List<class_1113> due = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Map.Entry<class_1113, Integer>> it = delayed.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<class_1113, Integer> e = it.next();
                if (e.getValue() <= 0) {
                    due.add(e.getKey());
                    it.remove();
                } else {
                    e.setValue(e.getValue() - 1);
                }
            }
        }
        for (class_1113 s : due) start(s);
    }

    private static String categoryName(class_3419 category) {
        if (category == null) return "none";
        return switch (category.name()) {
            case "field_15250" -> "master";
            case "field_15248" -> "players";
            case "field_15256" -> "ambient";
            default -> category.name();
        };
    }
}
