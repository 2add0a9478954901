/*
 * On the client, rewrites the colour arguments of the model's method_2828 call inside class_922's
 * method_4054. An entity is drawn opaque black when the local player's insanity is at least 80 or
 * the entity is a stalker.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;
import com.talronia.delirious.ShadowStalkerManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public class LivingEntityRendererMixin {

    @ModifyArgs(
        method = "method_4054" /* render */,
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_583;method_2828(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;IIFFFF)V" /* render */
        )
    )
    private void onModelRender(
        Args args,
        class_1309 entity, float yaw, float tickDelta, class_4587 matrixStack, class_4597 vertexConsumerProvider, int light
    ) {
        class_310 client = class_310.method_1551();
        // With no local player there is no insanity value to read, so rendering is left as is.
        if (client.field_1724 == null) return;

        // 不影响玩家自己
        if (entity == client.field_1724) return;

        int insanity = TalroniaMod.getPowerValue(client.field_1724, "insanity");
        
        // Example: insanity 79 leaves an ordinary entity coloured, 80 turns it black; stalkers are
        // black at any value.
        if (insanity >= 80 || ShadowStalkerManager.isStalker(entity)) {
            // 高疯狂值时的其他生物以及影子跟踪者，渲染为纯黑剪影
            args.set(4, 0f); // red
            args.set(5, 0f); // green
            args.set(6, 0f); // blue
            args.set(7, 1f); // alpha
        }
    }
}
