/*
 * On the client, skips label rendering in class_897's method_3926 for any entity that
 * ShadowStalkerManager.isStalker accepts; other entities get their label as usual.
 */
package com.talronia.mixin;

import com.talronia.delirious.ShadowStalkerManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public class EntityRendererMixin {

    @Inject(method = "method_3926", at = @At("HEAD"), cancellable = true)
    private void onRenderLabelIfPresent(class_1297 entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Hide name tag for Shadow Stalker
        if (ShadowStalkerManager.isStalker(entity)) {
            // Cancelling at HEAD means none of the original method runs, so no label is drawn for
            // this entity.
            ci.cancel();
        }
    }
}
