/*
 * After method_3211 finishes, sets the shader fog to start at 48 and end at 64. This happens when
 * field_1724 has the "stifled" tag and method_6059(class_1294.field_5919) is true.
 */
package com.talronia.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public class BackgroundRendererMixin {

    /**
     * TAIL placement lets these values replace whatever the original method set. Unlike the sonar
     * checks, the "stifled_blindness" power alone does not enable this.
     */
    @Inject(method = "method_3211(Lnet/minecraft/class_4184;Lnet/minecraft/class_758$class_4596;FZF)V", at = @At("TAIL"))
    private static void onApplyFog(class_4184 camera, class_758.class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        
        if (client.field_1724 != null &&
            client.field_1724.method_5752().contains("stifled") &&
            client.field_1724.method_6059(class_1294.field_5919)) {

            RenderSystem.setShaderFogStart(48.0f);
            RenderSystem.setShaderFogEnd(64.0f);
        }
    }
}
