/*
 * Adds insanity effects to class_746 and loosens method_48300 for stifled players. Each
 * method_6007 call reads the "insanity" and "super_hysteria_timer" power values. By threshold, it
 * offsets field_3907, plays random sounds, times heartbeats, oscillates two angles and runs combat
 * music. The talronia$ fields hold the music state: a track is picked once when the timer turns
 * positive, and its volume follows a hostile scan. talronia$stopSuperHysteriaMusic clears this
 * state when the timer ends or both values drop to zero.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;
import com.talronia.vocaloid.DynamicMusicSoundInstance;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1588;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {
    @Shadow public class_744 field_3913;
    @Shadow protected abstract boolean method_22120();

    /**
     * Per-instance state added by the mixin. The talronia$ prefix keeps these names from
     * clashing with the target class.
     */
    private int talronia$heartbeatTimer = 0;
    /**
     * True from the call where the timer turns positive until talronia$stopSuperHysteriaMusic;
     * while false, the next positive call starts a new track.
     */
    private boolean talronia$superHysteriaActive = false;
    private class_3414 talronia$currentCombatTrack = null;
    private DynamicMusicSoundInstance talronia$activeCombatSound = null;
    private DynamicMusicSoundInstance talronia$activeCalmSound = null;
    /**
     * Counts calls between hostile scans; talronia$threatNearby keeps the result of the latest
     * scan.
     */
    private int talronia$musicThreatCheckTimer = 0;
    private boolean talronia$threatNearby = false;
    
    /**
     * Only a false result is reconsidered, and never for players without the "stifled" tag or
     * "stifled_blindness" power. It becomes true when method_22120 is true, method_7586 exceeds 6
     * or field_7478 is set, and neither method_5715 nor method_6115 is true.
     */
    @Inject(method = "method_48300", at = @At("RETURN"), cancellable = true)
    private void onCanSprint(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) {
            class_746 self = (class_746)(Object)this;

            if (!self.method_5752().contains("stifled") &&
                !TalroniaMod.hasPower(self, "stifled_blindness")) return;

            boolean movementInput = this.method_22120();
            boolean hasEnoughFood = self.method_7344().method_7586() > 6.0f || self.method_31549().field_7478;
            boolean isSneaking = self.method_5715();
            boolean isUsingItem = self.method_6115();

            if (movementInput && hasEnoughFood && !isSneaking && !isUsingItem) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_744;method_3129(ZF)V", shift = At.Shift.AFTER))
    private void onTickMovement(CallbackInfo ci) {
        class_746 self = (class_746)(Object)this;
        int insanity = TalroniaMod.getPowerValue(self, "insanity");
        int superHysteriaTimer = TalroniaMod.getPowerValue(self, "super_hysteria_timer");
        
        // With both values at zero or below, the heartbeat count resets, any running music stops,
        // and no later effect runs.
        if (insanity <= 0 && superHysteriaTimer <= 0) {
            talronia$heartbeatTimer = 0;
            if (talronia$superHysteriaActive) {
                talronia$stopSuperHysteriaMusic(class_310.method_1551());
            }
            return;
        }
        
        // Adds up to ±0.35 to field_3907 right after the input is read, so this tick's movement
        // takes it. The sine has a period of about 63 ticks (2π/0.1).
        if (insanity >= 50 && this.field_3913.field_3910) {
            float sway = (float) Math.sin(self.field_6012 * 0.1) * 0.35f;
            this.field_3913.field_3907 += sway;
        }
        
        // Fires when method_43048(1200) returns 0, at an offset of (method_43058() - 0.5) times 16
        // on x and z and times 4 on y; e.g. a draw of 0.75 moves 4 units.
        if (insanity >= 60 && superHysteriaTimer <= 0) {
            if (self.method_6051().method_43048(1200) == 0) {
                class_3414[] sounds = {
                    class_3417.field_15057,
                    class_3417.field_15174,
                    class_3417.field_14548,
                    class_3417.field_14982,
                    class_3417.field_14564.comp_349()
                };
                class_3414 chosenSound = sounds[self.method_6051().method_43048(sounds.length)];
                
                double offsetX = (self.method_6051().method_43058() - 0.5) * 16.0;
                double offsetZ = (self.method_6051().method_43058() - 0.5) * 16.0;
                double offsetY = (self.method_6051().method_43058() - 0.5) * 4.0;
                
                self.method_37908().method_8486(self.method_23317() + offsetX, self.method_23318() + offsetY, self.method_23321() + offsetZ, 
                    chosenSound, class_3419.field_15256, 0.7f, 1.0f, false);
            }
        }
        
        if (insanity >= 75 && superHysteriaTimer <= 0) {
            talronia$heartbeatTimer++;
            // At insanity 85 the interval is 40 - (int)(0.4 * 25) = 30 calls, and at 100 it is 15.
            // The floor of 15 covers values past 100. Over the same range, volume rises from 0.5
            // to 1.0 and pitch from 0.8 to 1.2.
            int interval = 40 - (int)(((insanity - 75) / 25.0) * 25.0);
            if (interval < 15) interval = 15;
            
            if (talronia$heartbeatTimer >= interval) {
                talronia$heartbeatTimer = 0;
                float volume = 0.5f + (((insanity - 75) / 25.0f) * 0.5f); 
                float pitch = 0.8f + (((insanity - 75) / 25.0f) * 0.4f); 
                self.method_37908().method_8486(self.method_23317(), self.method_23318(), self.method_23321(), 
                    class_3417.field_38068, class_3419.field_15256, volume, pitch, false);
            }
        } else {
            // Resetting here stops a count built up earlier from firing the moment the range is
            // entered again.
            talronia$heartbeatTimer = 0;
        }
        
        // The offsets are sin and cos of field_6012 * 0.8 times 0.12, doubled to 0.24 while the
        // timer is positive; the period is about 7.9 (2π/0.8).
        if (insanity >= 90) {
            float multiplier = (superHysteriaTimer > 0) ? 2.0f : 1.0f;
            float shakePitch = (float) Math.sin(self.field_6012 * 0.8) * 0.12f * multiplier;
            float shakeYaw = (float) Math.cos(self.field_6012 * 0.8) * 0.12f * multiplier;
            self.method_36457(self.method_36455() + shakePitch);
            self.method_36456(self.method_36454() + shakeYaw);
        }
        
        if (superHysteriaTimer > 0) {
            class_310 client = class_310.method_1551();
            
            talronia$musicThreatCheckTimer++;
            // The first active call scans right away so the starting volume reflects real threats;
            // after that, a scan runs on every 10th call. Only class_1588 entities passing
            // method_5805 inside method_5829().method_1014(16.0) count.
            if (talronia$musicThreatCheckTimer >= 10 || !talronia$superHysteriaActive) {
                talronia$musicThreatCheckTimer = 0;
                List<class_1588> hostiles = self.method_37908().method_8390(
                    class_1588.class,
                    self.method_5829().method_1014(16.0),
                    entity -> entity.method_5805()
                );
                talronia$threatNearby = !hostiles.isEmpty();
            }
            
            // Once per episode, this stops the four track ids and picks one of four tracks. It
            // wraps the track in a DynamicMusicSoundInstance at 0.35 and passes it to method_4873.
            if (!talronia$superHysteriaActive) {
                talronia$superHysteriaActive = true;
                talronia$stopAllMusic(client);
                
                class_3414[] tracks = {
                    TalroniaMod.DREAM_FIGHT,
                    TalroniaMod.MINDFUL_KILLING,
                    TalroniaMod.SALAD_SLAUGHTER,
                    TalroniaMod.FACTORY_INVASION
                };
                talronia$currentCombatTrack = tracks[self.method_6051().method_43048(tracks.length)];
                talronia$activeCombatSound = new DynamicMusicSoundInstance(talronia$currentCombatTrack, 0.35f, self.method_6051());
                talronia$activeCalmSound = null;
                client.method_1483().method_4873(talronia$activeCombatSound);
            }

            // The combat track fades louder while a threat is near and back to 0.35 without one.
            if (talronia$activeCombatSound != null) {
                talronia$activeCombatSound.setTargetVolume(talronia$threatNearby ? 1.0f : 0.35f);
            }
        } else if (talronia$superHysteriaActive) {
            talronia$stopSuperHysteriaMusic(class_310.method_1551());
        }
    }
    
    /**
     * Clears the flags first, marks each held sound done, and passes it to method_4870 before
     * dropping the reference. It then also stops the four track ids.
     */
    private void talronia$stopSuperHysteriaMusic(class_310 client) {
        talronia$superHysteriaActive = false;
        talronia$currentCombatTrack = null;
        talronia$threatNearby = false;
        
        if (talronia$activeCombatSound != null) {
            talronia$activeCombatSound.setDone(true);
            client.method_1483().method_4870(talronia$activeCombatSound);
            talronia$activeCombatSound = null;
        }
        if (talronia$activeCalmSound != null) {
            talronia$activeCalmSound.setDone(true);
            client.method_1483().method_4870(talronia$activeCalmSound);
            talronia$activeCalmSound = null;
        }
        
        talronia$stopAllMusic(client);
    }
    
    /**
     * Calls method_4875 with each of the four track ids and a null second argument; both a new
     * episode and the end of one use it.
     */
    private void talronia$stopAllMusic(class_310 client) {
        client.method_1483().method_4875(
            TalroniaMod.DREAM_FIGHT_ID, null);
        client.method_1483().method_4875(
            TalroniaMod.MINDFUL_KILLING_ID, null);
        client.method_1483().method_4875(
            TalroniaMod.SALAD_SLAUGHTER_ID, null);
        client.method_1483().method_4875(
            TalroniaMod.FACTORY_INVASION_ID, null);
    }
}
