/*
 * Replaces the identifier that method_3117 returns for a class_742 with the mod's insane_skin
 * texture whenever that player's "insanity" power is 80 or more. Below 80, the original result
 * stands.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public class AbstractClientPlayerEntityMixin {
    /**
     * Built once and shared, so every matching call returns the same identifier object.
     */
    private static final class_2960 INSANE_SKIN = new class_2960("talronia", "textures/entity/insane_skin.png");

    @Inject(method = "method_3117", at = @At("HEAD"), cancellable = true)
    private void onGetSkinTexture(CallbackInfoReturnable<class_2960> cir) {
        class_742 player = (class_742)(Object)this;

        if (TalroniaMod.getPowerValue(player, "insanity") >= 80) {
            cir.setReturnValue(INSANE_SKIN);
        }
    }
}
