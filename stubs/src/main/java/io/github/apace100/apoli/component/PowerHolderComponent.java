// Stand-in for Apoli's PowerHolderComponent: the powers a player holds, one component per player
// UUID, so the client and server objects of one player share it (Apoli syncs them in the game).
package io.github.apace100.apoli.component;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1297;

public class PowerHolderComponent {
    public static final Key KEY = new Key();

    /** Stand-in for the component key: finds an entity's component. */
    public static class Key {
        private final Map<UUID, PowerHolderComponent> components = new ConcurrentHashMap<>();

        public PowerHolderComponent get(Object provider) {
            return components.computeIfAbsent(((class_1297) provider).method_5667(), u -> new PowerHolderComponent());
        }
    }

    private final Map<PowerType<?>, Power> powers = new LinkedHashMap<>();

    public boolean hasPower(PowerType<?> type) { return powers.containsKey(type); }
    public Power getPower(PowerType<?> type) { return powers.get(type); }
    public Map<PowerType<?>, Power> powers() { return powers; }
}
