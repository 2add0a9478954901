// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, damage and death,
// status effects, attributes, hands and item use, the last attacker and a random source.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final class_1283 damageTracker = new class_1283(this);
    protected final class_5819 random = class_5819.method_43047();
    private float health;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;
    private class_1309 attacker;
    public float field_6241; // head yaw
    public float field_6259; // previous head yaw
    public float field_6212; // sideways speed the movement uses

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    protected double baseMaxHealth() { return 20.0; }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.computeIfAbsent(attribute,
                a -> new class_1324(a == class_5134.field_23716 ? baseMaxHealth() : a.fallback));
    }

    public int method_6096() { return (int) Math.floor(method_5996(class_5134.field_23724).method_6194()); }
    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public boolean method_29504() { return health <= 0; }
    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }

    public class_5819 method_6051() { return random; }
    public class_1309 method_6065() { return attacker; }
    public class_1283 method_6066() { return damageTracker; }
    public void method_5847(float headYaw) { this.field_6241 = headYaw; }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
    public boolean method_6092(class_1293 instance) {
        // Any existing effect of the same type is replaced and true is always returned here, while
        // the game merges with a stronger or longer existing effect.
        effects.put(instance.method_5579(), instance);
        return true;
    }
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }
    public Map<class_1291, class_1293> effects() { return effects; }

    /** getEyeHeight: a sleeping body's eyes are at 0.2, otherwise its active eye height. */
    @Override
    protected final float method_18378(class_4050 pose, class_4048 dimensions) {
        return pose == class_4050.field_18078 ? 0.2f : method_18394(pose, dimensions);
    }

    /** getActiveEyeHeight */
    protected float method_18394(class_4050 pose, class_4048 dimensions) { return super.method_18378(pose, dimensions); }

    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }
    public void method_6019(class_1268 hand) {
        activeItem = method_5998(hand);
        itemUseTimeLeft = activeItem.method_7935();
    }
    public boolean method_6115() { return !activeItem.method_7960(); }
    public class_1799 activeItem() { return activeItem; }
    public int itemUseTimeLeft() { return itemUseTimeLeft; }
    public void method_6021() { activeItem = class_1799.field_8037; itemUseTimeLeft = 0; }

    /** Damage: the health drops by the amount; a lethal hit asks the totem hook, else the entity dies. */
    public boolean method_5643(class_1282 source, float amount) {
        if (world.method_8608() || method_29504()) return false;
        if (source.method_5529() instanceof class_1309 living) attacker = living;
        damageTracker.lastSource = source;
        // The full amount comes off health here, with no armour, resistance or invulnerability
        // ticks as in the game.
        method_6033(health - amount);
        world.log("[damage] " + method_5820() + " took " + amount + " (" + source.type().id().method_12832()
                + "), health " + health);
        if (method_29504() && !method_6095(source)) {
            method_6078(source);
        }
        return true;
    }

    /** The totem hook: no totem items exist here, so nothing saves the entity. */
    public boolean method_6095(class_1282 source) { return false; }

    public void method_6078(class_1282 source) {
        world.log("[entity] " + method_5820() + " died");
        // Removed at once here, while the game keeps a dead entity through its death animation
        // before removal.
        method_31472();
    }

    @Override public void tick() {
        super.tick();
        effects.values().removeIf(e -> --e.duration <= 0);
    }
}
