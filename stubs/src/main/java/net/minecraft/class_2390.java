// Stand-in for Minecraft's DustParticleEffect (intermediary class_2390): dust of a colour and scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // The scale is stored as given here, unlike Minecraft's DustParticleEffect, which clamps
        // it to the range 0.01 to 4.
        this.scale = scale;
    }

    /** getColor */
    public Vector3f method_33119() { return color; }

    /** getScale */
    public float method_33120() { return scale; }

    @Override
    public class_2396<?> method_10295() { return class_2398.DUST; }
}
