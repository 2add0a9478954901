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

    /**
     * tickMovement: reads the keys held into the input (slowed while sneaking), then, as
     * LivingEntity's movement tick does, takes the sideways movement from it (no physics here).
     */
    public void method_6007() {
        field_3913.method_3129(field_3913.field_3903, 0.3f);
        method_5660(field_3913.field_3903);
        field_6212 = field_3913.field_3907;
    }

    /** canSprint: fed (food above 6) or able to fly (no vehicles here). */
    public boolean method_46743() {
        return method_7344().method_7586() > 6 || method_31549().field_7478;
    }

    /**
     * canStartSprinting: walking forward (sneaking slows the input below that), able to sprint, no
     * item in use, not blind.
     */
    public boolean method_48300() {
        // Ignores water, unlike Minecraft, where any forward input counts when submerged;
        // Minecraft also refuses while already sprinting or gliding.
        boolean walking = field_3913.field_3905 >= 0.8f && !method_5715();
        return walking && method_46743() && !method_6115() && !method_6059(class_1294.field_5919);
    }

    /** Whether there is movement input. */
    protected boolean method_22120() {
        return Math.abs(field_3913.field_3905) > 1.0E-5f || Math.abs(field_3913.field_3907) > 1.0E-5f;
    }
}
