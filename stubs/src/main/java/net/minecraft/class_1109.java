// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound at a place.
package net.minecraft;

public class class_1109 implements class_1113 {
    protected final class_2960 id;
    protected final class_3419 category;
    protected float field_5442;   // volume
    protected float pitch;
    protected final class_5819 random;
    protected boolean repeat;
    protected int repeatDelay;
    /**
     * Pitch, repeat delay, attenuation and the relative flag are stored but have no getters here,
     * unlike the game's sound instance, which exposes them.
     */
    protected class_1113.class_1114 attenuation;
    protected double x, y, z;
    protected boolean relative;

    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random,
                      boolean repeat, int repeatDelay, class_1113.class_1114 attenuation,
                      double x, double y, double z, boolean relative) {
        this.id = id;
        this.category = category;
        this.field_5442 = volume;
        this.pitch = pitch;
        this.random = random;
        this.repeat = repeat;
        this.repeatDelay = repeatDelay;
        this.attenuation = attenuation;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    @Override public class_2960 method_4775() { return id; }
    @Override public double method_4784() { return x; }
    @Override public double method_4779() { return y; }
    @Override public double method_4778() { return z; }
    @Override public float method_4781() { return field_5442; }
    @Override public class_3419 category() { return category; }
    @Override public boolean repeats() { return repeat; }
}
