// Stand-in for Apoli's resource power ("origins:resource"): an int value kept within min..max.
package io.github.apace100.apoli.power;

public class ResourcePower extends Power {
    private final int min, max;
    private int value;

    public ResourcePower(PowerType<?> type, int min, int max, int start) {
        super(type);
        this.min = min;
        this.max = max;
        this.value = start;
    }

    public int getValue() { return value; }

    public int setValue(int newValue) {
        value = Math.max(min, Math.min(max, newValue));
        return value;
    }
}
