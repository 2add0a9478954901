// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player, with its
// movement input, the movement tick and the sprint check.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
    protected final class_310 client;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    /** tickMovement: reads the keys held into the input (no physics here). */
    public void method_6007() {
        field_3913.tick();
        method_5660(field_3913.field_3903);
    }

    /** canSprint: moving, fed (food above 6) or able to fly, not blind, not sneaking, no item in use. */
    public boolean method_46743() {
        boolean fed = method_7344().method_7586() > 6 || method_31549().field_7478;
        return method_22120() && fed && !method_6059(class_1294.field_5919) && !method_5715() && !method_6115();
    }

    /** Whether there is movement input. */
    protected boolean method_22120() {
        return Math.abs(field_3913.field_3905) > 1.0E-5f || Math.abs(field_3913.field_3907) > 1.0E-5f;
    }
}
