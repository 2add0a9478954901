// Stand-in for Minecraft's Registry (intermediary class_2378): a map from ids to values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /**
     * This registry never freezes; Minecraft refuses registrations once its registries are frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        return value;
    }

    public boolean method_10250(class_2960 id) { return entries.containsKey(id); }
    public Map<class_2960, T> entries() { return entries; }
}
