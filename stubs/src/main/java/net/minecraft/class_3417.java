// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15057 = of("entity.creeper.primed");
    public static final class_3414 field_15174 = of("entity.zombie.ambient");
    public static final class_3414 field_14548 = of("entity.skeleton.step");
    public static final class_3414 field_14982 = of("block.chest.open");
    public static final class_6880<class_3414> field_14564 = new class_6880<>(of("ambient.cave"));
    public static final class_3414 field_38068 = of("entity.warden.heartbeat");
    public static final class_3414 field_14931 = of("item.totem.use");
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_3414 field_20614 = of("entity.generic.eat");

    /**
     * These events are only created here; Minecraft's vanilla sounds are registered in its sound
     * registry.
     */
    private static class_3414 of(String path) { return class_3414.method_47908(new class_2960("minecraft", path)); }
}
