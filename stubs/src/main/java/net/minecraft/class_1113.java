// Stand-in for Minecraft's SoundInstance (intermediary class_1113): one sound to play, with its id,
// place and volume; class_1114 is how it fades with distance.
package net.minecraft;

public interface class_1113 {
    /** getId */
    class_2960 method_4775();

    /** getX */
    double method_4784();

    /** getY */
    double method_4779();

    /** getZ */
    double method_4778();

    /** getVolume */
    float method_4781();

    class_3419 category();

    boolean repeats();

    enum class_1114 {
        /** no attenuation */
        field_5478,
        /** linear attenuation */
        field_5476
    }
}
