/*
 * Replaces the result of class_1283's method_5548 when TalroniaMod.isStalkerKillingPlayer reports
 * true for the tracked entity field_5877. One of three formats is picked at random, filled with
 * that entity's method_5820 string, and returned with the class_124.field_1061 style. Otherwise
 * the original method runs unchanged.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_1283;
import net.minecraft.class_1309;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1283.class)
public class DamageTrackerMixin {
    @Shadow @Final private class_1309 field_5877;

    private static final String[] STALKER_DEATH_FORMATS = {
        "%s was killed by ???",
        "%s's neck was snapped by ???",
        "%s's body was mangled"
    };

    @Inject(method = "method_5548", at = @At("HEAD"), cancellable = true)
    private void onGetDeathMessage(CallbackInfoReturnable<class_2561> cir) {
        if (TalroniaMod.isStalkerKillingPlayer(field_5877)) {
            String playerName = field_5877.method_5820();
            // nextInt(3) gives 0, 1 or 2, so each format has an equal chance; a new entry widens
            // the range with no other change.
            int roll = ThreadLocalRandom.current().nextInt(STALKER_DEATH_FORMATS.length);
            String msgText = String.format(STALKER_DEATH_FORMATS[roll], playerName);

            cir.setReturnValue(class_2561.method_43470(msgText).method_27692(class_124.field_1061));
        }
    }
}
