// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and enchantment
// levels; use and finish-using hand on to the item (plain items: pass, nothing eaten).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public class_1792 method_7909() { return item; }
    public int method_7947() { return count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { this.count -= amount; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 other) { return item == other; }
    public Map<class_1887, Integer> enchantments() { return enchantments; }

    /**
     * Fixed at none and zero, where the game's stack asks its item.
     */
    public class_1839 method_7976() { return class_1839.field_8952; }
    public int method_7935() { return 0; }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return item.method_7836(world, user, hand);
    }

    /**
     * Returns the stack unchanged; the game's stack lets its item finish using it.
     */
    public class_1799 method_7910(class_1937 world, class_1309 user) { return this; }

    @Override public String toString() { return count + " " + item; }
}
