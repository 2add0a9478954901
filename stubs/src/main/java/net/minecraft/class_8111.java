// Stand-in for Minecraft's DamageTypes (intermediary class_8111): the damage type keys.
package net.minecraft;

import java.util.List;

public class class_8111 {
    public static final class_5321<class_8110> field_42335 = of("in_fire");
    public static final class_5321<class_8110> field_42337 = of("on_fire");
    public static final class_5321<class_8110> field_42338 = of("lava");
    public static final class_5321<class_8110> field_42339 = of("hot_floor");
    public static final class_5321<class_8110> field_42340 = of("in_wall");
    public static final class_5321<class_8110> field_42341 = of("cramming");
    public static final class_5321<class_8110> field_42342 = of("drown");
    public static final class_5321<class_8110> field_42343 = of("starve");
    public static final class_5321<class_8110> field_42344 = of("cactus");
    public static final class_5321<class_8110> field_42345 = of("fall");
    public static final class_5321<class_8110> field_42346 = of("fly_into_wall");
    public static final class_5321<class_8110> field_42347 = of("out_of_world");
    public static final class_5321<class_8110> field_42348 = of("generic");
    public static final class_5321<class_8110> field_42349 = of("magic");
    public static final class_5321<class_8110> field_42354 = of("freeze");
    public static final class_5321<class_8110> field_42360 = of("mob");
    /**
     * ALL lists only these sixteen keys and exists only in this stub; the game defines many more
     * damage types, such as lightning_bolt and wither, and no such list.
     */
    public static final List<class_5321<class_8110>> ALL = List.of(field_42335, field_42337, field_42338, field_42339,
            field_42340, field_42341, field_42342, field_42343, field_42344, field_42345, field_42346, field_42347,
            field_42348, field_42349, field_42354, field_42360);

    private static class_5321<class_8110> of(String path) { return new class_5321<>(new class_2960("minecraft", path)); }
}
