package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1890.class)
public class EnchantmentHelperMixin {
    /**
     * This runs at RETURN, so the bonus stacks on the vanilla result: 2 becomes 3. Holding both
     * the power and the "talronia" tag still adds only 1.
     */
    @Inject(method = "method_8226", at = @At("RETURN"), cancellable = true)
    private static void onGetLooting(class_1309 entity, CallbackInfoReturnable<Integer> cir) {
        if (entity instanceof class_1657 player) {
            if (TalroniaMod.hasPower(player, "lucky_streak") || player.method_5752().contains("talronia")) {
                cir.setReturnValue(cir.getReturnValue() + 1);
            }
        }
    }

}
