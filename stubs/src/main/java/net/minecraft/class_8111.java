// Stand-in for Minecraft's DamageTypes (intermediary class_8111): the damage type keys.
package net.minecraft;

import java.util.List;

public class class_8111 {
    public static final class_5321<class_8110> field_42335 = of("in_fire");
    public static final class_5321<class_8110> field_42337 = of("lava");
    public static final class_5321<class_8110> field_42338 = of("hot_floor");
    public static final class_5321<class_8110> field_42339 = of("on_fire");
    public static final class_5321<class_8110> field_42340 = of("in_wall");
    public static final class_5321<class_8110> field_42341 = of("drown");
    public static final class_5321<class_8110> field_42342 = of("starve");
    public static final class_5321<class_8110> field_42343 = of("cactus");
    public static final class_5321<class_8110> field_42345 = of("fly_into_wall");
    public static final class_5321<class_8110> field_42346 = of("freeze");
    public static final class_5321<class_8110> field_42347 = of("out_of_world");
    public static final class_5321<class_8110> field_42354 = of("generic_kill");
    public static final class_5321<class_8110> GENERIC = of("generic");
    public static final class_5321<class_8110> FALL = of("fall");
    public static final class_5321<class_8110> MAGIC = of("magic");
    public static final class_5321<class_8110> MOB_ATTACK = of("mob");
    public static final List<class_5321<class_8110>> ALL = List.of(field_42335, field_42337, field_42338, field_42339,
            field_42340, field_42341, field_42342, field_42343, field_42345, field_42346, field_42347, field_42354,
            GENERIC, FALL, MAGIC, MOB_ATTACK);

    private static class_5321<class_8110> of(String path) { return new class_5321<>(new class_2960("minecraft", path)); }
}
