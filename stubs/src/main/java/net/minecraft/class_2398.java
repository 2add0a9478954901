// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particle types the mod adds.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    public static final class_2400 field_11240 = new class_2400("minecraft:flame");
    public static final class_2400 field_28478 = new class_2400("minecraft:glow_squid_ink");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    /** The dust type, which takes a colour and a scale (class_2390). */
    public static final class_2396<class_2390> DUST = new class_2396<>("minecraft:dust") { };
}
