// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): effect, duration, amplifier.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    int duration;
    private final int amplifier;

    public class_1293(class_1291 type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 method_5579() { return type; }

    /**
     * Minecraft's own string uses the translation key instead.
     */
    @Override public String toString() { return type + " " + duration + " ticks, amplifier " + amplifier; }
}
