// Stand-in for Minecraft's DamageTracker (intermediary class_1283): builds the death message.
package net.minecraft;

public class class_1283 {
    private final class_1309 field_5877;
    class_1282 lastSource;

    public class_1283(class_1309 entity) { this.field_5877 = entity; }

    /**
     * Builds plain English text here instead of the game's translated death messages.
     */
    public class_2561 method_5548() {
        String name = field_5877.method_5820();
        if (lastSource == null) return class_2561.method_43470(name + " died");
        class_1297 attacker = lastSource.method_5529();
        return class_2561.method_43470(attacker != null
                ? name + " was slain by " + attacker.method_5820()
                : name + " died (" + lastSource.type().id().method_12832() + ")");
    }
}
