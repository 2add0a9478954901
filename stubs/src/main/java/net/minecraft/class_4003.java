// Stand-in for Minecraft's SpriteBillboardParticle (intermediary class_4003): a particle at a place
// in a client world, with a lifetime in ticks.
package net.minecraft;

public abstract class class_4003 {
    protected final class_638 world;
    protected double x, y, z;
    protected int field_3847 = 20; // max age in ticks

    protected class_4003(class_638 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int maxAge() { return field_3847; }
}
