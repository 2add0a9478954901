/*
 * Client-side sound whose volume eases toward a settable target and which reports itself finished
 * once setDone(true) is called. The constructor starts both the current volume and the target at
 * initialVolume, and method_4793 just returns the done flag.
 */
package com.talronia.vocaloid;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public class DynamicMusicSoundInstance extends class_1109 implements class_1117 {
    /**
     * Stays false until setDone is called; this class never sets it itself.
     */
    private boolean done = false;
    private float targetVolume = 0.0f;

    public DynamicMusicSoundInstance(class_3414 soundEvent, float initialVolume, class_5819 random) {
        super(soundEvent.method_14833(), class_3419.field_15250, initialVolume, 1.0f, random, true, 0,
                class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
        this.targetVolume = initialVolume;
    }

    @Override
    public boolean method_4793() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public void method_16896() {
        // Each call moves field_5442 at most 0.05 toward targetVolume, so setTargetVolume gives a
        // fade rather than a jump. Example: volume 0.3 with target 0.42 goes 0.35, 0.40, then
        // 0.42, because Math.min stops the last step at the target.
        if (this.field_5442 < this.targetVolume) {
            this.field_5442 = Math.min(this.targetVolume, this.field_5442 + 0.05f);
        } else if (this.field_5442 > this.targetVolume) {
            this.field_5442 = Math.max(this.targetVolume, this.field_5442 - 0.05f);
        }
    }

    public void setTargetVolume(float targetVolume) {
        this.targetVolume = targetVolume;
    }
}
