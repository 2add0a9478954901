package com.talronia.mixin;

import com.talronia.echolocation.SonarEmitter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts the team color getter so the outline renderer uses red for highlighted entities
 * instead of their team color.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityOutlineMixin {

    /**
     * Applied at RETURN so the vanilla color is computed first and replaced only for highlighted
     * entities. MinecraftClientMixin forces the outline on for the same entities.
     */
    @Inject(method = "method_22861", at = @At("RETURN"), cancellable = true)
    private void onGetTeamColorValue(CallbackInfoReturnable<Integer> cir) {
        class_1297 self = (class_1297) (Object) this;
        if (SonarEmitter.isEntityHighlighted(self)) {
            cir.setReturnValue(0xFF0000);
        }
    }
}
