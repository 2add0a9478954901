/*
 * On the client, each class_1007 renderer gets a StalkerEyesFeatureRenderer through
 * LivingEntityRendererAccessor once its constructor returns. method_4217 is extended to scale the
 * matrix stack for players with size powers, using the same power checks as PlayerEntityMixin.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;
import com.talronia.delirious.StalkerEyesFeatureRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(class_5617.class_5618 ctx, boolean slim, CallbackInfo ci) {
        class_1007 self = (class_1007) (Object) this;
        ((LivingEntityRendererAccessor) self).callAddFeature(new StalkerEyesFeatureRenderer<>((class_3883) self));
    }

    @Inject(method = "method_4217(Lnet/minecraft/class_742;Lnet/minecraft/class_4587;F)V", at = @At("TAIL"))
    private void onScale(class_742 player, class_4587 matrices, float tickDelta, CallbackInfo ci) {
        // Like the dimension overrides, scaling is skipped entirely when pehkui is loaded.
        if (FabricLoader.getInstance().isModLoaded("pehkui")) return;
        
        if (TalroniaMod.hasPower(player, "short_size") || TalroniaMod.hasPower(player, "short")) {
            // Scaled to half size
            matrices.method_22905(0.5f, 0.5f, 0.5f);
        } else if (TalroniaMod.hasPower(player, "gifted_body")) {
            // 巨人者全身放大约 5/3 倍
            float s = 1.667f;
            // Applied at TAIL, after the original method_4217 body, so the factor multiplies any
            // scale already on the stack.
            matrices.method_22905(s, s, s);
        }
    }
}
