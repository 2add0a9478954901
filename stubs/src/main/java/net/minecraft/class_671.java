// Stand-in for Minecraft's RedDustParticle (intermediary class_671): a dust particle of the effect's
// colour; it lives 8 to 39 ticks, times the effect's scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_671 extends class_4003 {
    protected final Vector3f color;

    public class_671(class_638 world, double x, double y, double z, double velocityX, double velocityY,
                     double velocityZ, class_2390 parameters, class_4002 spriteProvider) {
        super(world, x, y, z);
        this.color = new Vector3f(parameters.method_33119());
        // The draw is uniform here, unlike Minecraft, where short lifetimes are likelier.
        this.field_3847 = Math.max(1, (int) ((8 + (int) (Math.random() * 32)) * parameters.method_33120()));
    }
}
