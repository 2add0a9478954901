// Stand-in for Minecraft's SoundManager (intermediary class_1144): the client's way to play and stop
// sounds, through its sound system.
package net.minecraft;

public class class_1144 {
    private final class_1140 soundSystem = new class_1140();

    /** play */
    public void method_4873(class_1113 sound) { soundSystem.method_4854(sound); }

    /** stop */
    public void method_4870(class_1113 sound) { soundSystem.method_19753(sound); }

    /** stopSounds by id and category (null: any) */
    public void method_4875(class_2960 id, class_3419 category) { soundSystem.method_4838(id, category); }

    public void tick() { soundSystem.tick(); }
}
