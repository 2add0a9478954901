// Stand-in for Minecraft's EntityType (intermediary class_1299): a name and a factory.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = new class_1299<>("player", null);
    public static final class_1299<class_1531> ARMOR_STAND = new class_1299<>("armor_stand", class_1531::new);
    public static final class_1299<class_1642> ZOMBIE = new class_1299<>("zombie", class_1642::new);
    public static final class_1299<class_1613> SKELETON = new class_1299<>("skeleton", class_1613::new);
    public static final class_1299<class_1429> COW = new class_1299<>("cow", class_1429::new);
    public static final class_1299<class_3988> VILLAGER = new class_1299<>("villager", class_3988::new);
    public static final class_1299<class_1314> BAT = new class_1299<>("bat", class_1314::new);
    public static final class_1299<?>[] SPAWNABLE = {ARMOR_STAND, ZOMBIE, SKELETON, COW, VILLAGER, BAT};

    public final String name;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(String name, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /**
     * For PLAYER the factory is null, so create throws a NullPointerException here, whereas the
     * game's player type yields null.
     */
    public T create(class_1937 world) { return factory.apply(this, world); }
}
