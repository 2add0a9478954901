// Stand-in for Apoli's PowerTypeRegistry: power types by id, filled from the data packs.
package io.github.apace100.apoli.power;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

public class PowerTypeRegistry {
    private static final Map<class_2960, PowerType<?>> TYPES = new LinkedHashMap<>();

    /**
     * A repeated id replaces the earlier type here; Apoli throws on duplicates.
     */
    public static void register(PowerType<?> type) { TYPES.put(type.getIdentifier(), type); }
    public static void clear() { TYPES.clear(); }
    public static boolean contains(class_2960 id) { return TYPES.containsKey(id); }
    public static int size() { return TYPES.size(); }

    public static PowerType<?> get(class_2960 id) {
        PowerType<?> type = TYPES.get(id);
        if (type == null) throw new IllegalArgumentException("Could not get power type from id '" + id + "', as it was not registered!");
        return type;
    }
}
