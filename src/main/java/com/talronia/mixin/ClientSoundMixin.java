/*
 * Passes sounds given to method_4854 and method_4852 on class_1140 into echolocation. handleSound
 * reads the position and volume on the calling thread and queues the rest on client.execute. If
 * field_1724 is stifled and method_6059(class_1294.field_5919) holds, the queued task highlights
 * nearby non-class_1657 entities for 3000 ms. It then calls SonarEmitter.emit with the UUID of the
 * closest entity.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;
import com.talronia.echolocation.SonarEmitter;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public class ClientSoundMixin {

    private void handleSound(class_1113 sound) {
        if (sound == null) return;

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null) return;

        try {
            double sx = sound.method_4784();
            double sy = sound.method_4779();
            double sz = sound.method_4778();

            float vol = 0.5f;
            // Falls back to 0.5 when method_4781 throws, so a sound whose volume cannot be read
            // still produces a pulse.
            try { vol = sound.method_4781(); } catch (Exception ignored) {}

            final float fVol = vol;

            client.execute(() -> {
                try {
                    if (client.field_1724 == null ||
                        !client.field_1724.method_6059(class_1294.field_5919)) return;

                    if (!client.field_1724.method_5752().contains("stifled") &&
                        !TalroniaMod.hasPower(client.field_1724, "stifled_blindness")) return;

                    // The cube is 6 units wide and centred on the sound. Each non-class_1657
                    // entity inside is highlighted, and hasMob records whether any of them is a
                    // class_1309.
                    class_238 searchBox = new class_238(
                        sx - 3, sy - 3, sz - 3,
                        sx + 3, sy + 3, sz + 3
                    );

                    List<class_1297> entities =
                            client.field_1687.method_8390(class_1297.class, searchBox, ent -> !(ent instanceof class_1657));
                    boolean hasMob = false;
                    for (class_1297 entity : entities) {
                        if (entity instanceof class_1309) {
                            hasMob = true;
                        }
                        SonarEmitter.highlightEntity(entity, 3000L);
                    }

                    // Starting at 16 means only entities under squared distance 16 (distance 4)
                    // qualify; with none, field_1724's UUID is used. This loop scans all of
                    // method_18112(), so class_1657 entities can be chosen here.
                    class_1297 closest = null;
                    double closestDistSq = 16.0;
                    for (class_1297 entity : client.field_1687.method_18112()) {
                        double dSq = entity.method_5649(sx, sy, sz);
                        if (dSq < closestDistSq) {
                            closestDistSq = dSq;
                            closest = entity;
                        }
                    }
                    UUID emitterUuid = (closest != null) ? closest.method_5667() : client.field_1724.method_5667();

                    SonarEmitter.emit(emitterUuid, sx, sy, sz, fVol, false, hasMob);
                } catch (Exception e) {
                    System.out.println("Echolocation emit exception for " + sound.method_4775() + ": " + e.toString());
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            System.out.println("Echolocation handleSound exception: " + e.toString());
        }
    }

    @Inject(method = "method_4854(Lnet/minecraft/class_1113;)V", at = @At("HEAD"))
    private void onPlaySound(class_1113 sound, CallbackInfo ci) {
        handleSound(sound);
    }

    @Inject(method = "method_4852(Lnet/minecraft/class_1113;I)V", at = @At("HEAD"))
    private void onPlaySoundDelayed(class_1113 sound, int delay, CallbackInfo ci) {
        handleSound(sound);
    }
}
