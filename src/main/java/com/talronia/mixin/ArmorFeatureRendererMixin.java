/*
 * Cancels method_17157 on class_970 for entities other than field_1724 while field_1724's own
 * "insanity" is 80 or more. The check depends on the viewing player, not on the entity being
 * drawn.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_970.class)
public class ArmorFeatureRendererMixin {

    @Inject(method = "method_17157", at = @At("HEAD"), cancellable = true)
    private void onRenderArmor(class_4587 matrixStack, class_4597 vertexConsumerProvider,
                               int light, class_1309 livingEntity, float limbSwing, float limbSwingAmount,
                               float tickDelta, float ageInTicks, float netHeadYaw, float headPitch,
                               CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        // field_1724 itself and any class_1531 are never cancelled here, and a null field_1724
        // leaves every call alone.
        if (client.field_1724 != null && livingEntity != client.field_1724) {
            if (livingEntity instanceof class_1531) {
                return;
            }

            // Insanity comes from field_1724, not from livingEntity; e.g. at 85, every other
            // non-class_1531 entity skips the method.
            int playerInsanity = TalroniaMod.getPowerValue(client.field_1724, "insanity");
            if (playerInsanity >= 80) {
                ci.cancel();
            }
        }
    }
}
