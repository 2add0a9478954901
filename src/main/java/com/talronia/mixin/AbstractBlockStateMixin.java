/*
 * Makes method_26165 return 0.01 for the class_2246.field_9987 state when the player has the
 * "bedrock_break" power and method_6047() matches class_1802.field_22024. Every other call runs
 * the original body.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class AbstractBlockStateMixin {

    @Inject(method = "method_26165", at = @At("HEAD"), cancellable = true)
    private void onCalcBlockBreakingDelta(class_1657 player, class_1922 world, class_2338 pos, CallbackInfoReturnable<Float> cir) {
        class_4970.class_4971 state = (class_4970.class_4971)(Object)this;

        // All three checks must hold; setReturnValue on this cancellable HEAD injection skips the
        // original computation.
        if (state.method_27852(class_2246.field_9987) &&
            TalroniaMod.hasPower(player, "bedrock_break") &&
            player.method_6047().method_31574(class_1802.field_22024)) {
            cir.setReturnValue(0.01f);
        }
    }
}
