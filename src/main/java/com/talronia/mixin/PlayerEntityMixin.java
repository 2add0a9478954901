/*
 * Overrides player dimensions and eye height for three powers unless the pehkui mod is loaded. A
 * player with short_size or short takes the first branch; otherwise gifted_body is checked. Each
 * branch picks a value by pose: field_18081 first, then all other poses except field_18079,
 * field_18077 and field_18080, and those three last. Players without these powers keep vanilla
 * values.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Inject(method = "method_18377", at = @At("HEAD"), cancellable = true)
    private void onGetDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // With pehkui loaded, both methods return before any check; the renderer scaling uses the
        // same test.
        if (FabricLoader.getInstance().isModLoaded("pehkui")) return;
        
        class_1657 self = (class_1657) (Object) this;
        
        if (TalroniaMod.hasPower(self, "short_size") || TalroniaMod.hasPower(self, "short")) {
            if (pose == class_4050.field_18081) {
                // Width stays 0.6 in every branch; only height changes.
                cir.setReturnValue(class_4048.method_18384(0.6f, 0.75f));
            } else if (pose != class_4050.field_18079 && pose != class_4050.field_18077 && pose != class_4050.field_18080) {
                cir.setReturnValue(class_4048.method_18384(0.6f, 0.9f));
            } else {
                cir.setReturnValue(class_4048.method_18384(0.6f, 0.5f));
            }
        } else if (TalroniaMod.hasPower(self, "gifted_body")) {
            if (pose == class_4050.field_18081) {
                cir.setReturnValue(class_4048.method_18384(0.6f, 2.5f));
            } else if (pose != class_4050.field_18079 && pose != class_4050.field_18077 && pose != class_4050.field_18080) {
                // Example: a gifted_body player outside the four named poses gets height 3.0 here
                // and eye height 2.7 from onGetActiveEyeHeight.
                cir.setReturnValue(class_4048.method_18384(0.6f, 3.0f));
            } else {
                cir.setReturnValue(class_4048.method_18384(0.6f, 1.0f));
            }
        }
    }

    @Inject(method = "method_18394", at = @At("HEAD"), cancellable = true)
    private void onGetActiveEyeHeight(class_4050 pose, class_4048 dimensions, CallbackInfoReturnable<Float> cir) {
        if (FabricLoader.getInstance().isModLoaded("pehkui")) return;

        class_1657 self = (class_1657) (Object) this;
        // Eye heights follow the same branches as onGetDimensions and stay below each matching
        // height, for example 0.8 against 0.9.
        if (TalroniaMod.hasPower(self, "short_size") || TalroniaMod.hasPower(self, "short")) {
            if (pose == class_4050.field_18081) {
                cir.setReturnValue(0.65f);
            } else if (pose != class_4050.field_18079 && pose != class_4050.field_18077 && pose != class_4050.field_18080) {
                cir.setReturnValue(0.8f);
            } else {
                cir.setReturnValue(0.4f);
            }
        } else if (TalroniaMod.hasPower(self, "gifted_body")) {
            if (pose == class_4050.field_18081) {
                cir.setReturnValue(2.3f);
            } else if (pose != class_4050.field_18079 && pose != class_4050.field_18077 && pose != class_4050.field_18080) {
                cir.setReturnValue(2.7f);
            } else {
                cir.setReturnValue(0.8f);
            }
        }
    }

}
