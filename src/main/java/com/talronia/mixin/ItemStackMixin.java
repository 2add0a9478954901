/*
 * Lets nine listed items be used over time by players holding the ore_diet power. Four HEAD
 * injections on class_1799 each test the stack's item with talronia$isOreItem, and for listed
 * items they replace the vanilla answer. That gives use action field_8950, use time 32, a gated
 * start in method_7913, and hunger, a sound and consumption in method_7910. Items outside the list
 * fall through to vanilla.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Shadow public abstract class_1792 method_7909();

    /**
     * Compares by identity against class_1802 constants; any other item returns false.
     */
    private boolean talronia$isOreItem(class_1792 item) {
        return item == class_1802.field_33400 ||
               item == class_1802.field_33401 ||
               item == class_1802.field_8713 ||
               item == class_1802.field_8620 ||
               item == class_1802.field_27022 ||
               item == class_1802.field_8695 ||
               item == class_1802.field_8759 ||
               item == class_1802.field_8725 ||
               item == class_1802.field_8687;
    }

    @Inject(method = "method_7976", at = @At("HEAD"), cancellable = true)
    private void onGetUseAction(CallbackInfoReturnable<class_1839> cir) {
        if (talronia$isOreItem(method_7909())) {
            cir.setReturnValue(class_1839.field_8950);
        }
    }

    @Inject(method = "method_7935", at = @At("HEAD"), cancellable = true)
    private void onGetMaxUseTime(CallbackInfoReturnable<Integer> cir) {
        if (talronia$isOreItem(method_7909())) {
            // Returned for every listed item whether or not the holder has ore_diet; onUse decides
            // whether use starts.
            cir.setReturnValue(32);
        }
    }

    @Inject(method = "method_7913", at = @At("HEAD"), cancellable = true)
    private void onUse(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 stack = (class_1799) (Object) this;
        if (talronia$isOreItem(method_7909())) {
            if (TalroniaMod.hasPower(user, "ore_diet")) {
                user.method_6019(hand);
                cir.setReturnValue(class_1271.method_22428(stack));
            } else {
                // Without the power, method_22431 is returned, so the vanilla method_7913 never
                // runs for listed items.
                cir.setReturnValue(class_1271.method_22431(stack));
            }
        }
    }

    @Inject(method = "method_7910", at = @At("HEAD"), cancellable = true)
    private void onFinishUsing(class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> cir) {
        class_1799 stack = (class_1799) (Object) this;
        if (talronia$isOreItem(method_7909())) {
            if (user instanceof class_1657 player && TalroniaMod.hasPower(player, "ore_diet")) {
                // Effects apply only where field_9236 is false, but the stack is returned on both
                // sides, so vanilla finishing is skipped either way.
                if (!world.field_9236) {
                    player.method_7344().method_7585(4, 4.0f);
                    
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_20614, class_3419.field_15248, 1.0f, 1.0f);
                    
                    // The stack shrinks by one unless the method_31549 flag field_7477 is set.
                    if (!player.method_31549().field_7477) {
                        stack.method_7934(1);
                    }
                }
                cir.setReturnValue(stack);
            } else {
                // A listed item finished by a non-player or a player without ore_diet also comes
                // back unchanged, skipping vanilla method_7910.
                cir.setReturnValue(stack);
            }
        }
    }
}
