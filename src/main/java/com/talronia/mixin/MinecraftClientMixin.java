/*
 * Makes class_310's method_27022 report true for entities SonarEmitter.isEntityHighlighted
 * accepts, but only while the local player has the class_1294.field_5919 effect.
 */
package com.talronia.mixin;

import com.talronia.echolocation.SonarEmitter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * Forces the outline for entities highlighted by the sonar, but only while the local
     * player has the required status effect.
     */
    @Inject(method = "method_27022", at = @At("HEAD"), cancellable = true) /* hasOutline(Entity) */
    private void onHasOutline(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        // Returning without setting a value lets the original method decide, so without the effect
        // no outline is forced.
        if (!client.field_1724.method_6059(class_1294.field_5919)) return;

        if (SonarEmitter.isEntityHighlighted(entity)) {
            cir.setReturnValue(true);
        }
    }
}
