/*
 * Changes mob behaviour around players with high insanity. A class_1642 or class_1613 mob skips
 * method_5980 for a player with insanity of at least 75 unless that player is the mob's
 * method_6065 entity. Qualifying class_1314 mobs get a class_1338 goal aimed at players with
 * insanity 90 or more.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1338;
import net.minecraft.class_1355;
import net.minecraft.class_1429;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MobEntityMixin extends class_1309 {

    @Shadow protected class_1355 field_6201;

    protected MobEntityMixin(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    // class_1308.method_5980(class_1309) — setTarget
    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(class_1309 target, CallbackInfo ci) {
        if (target instanceof class_1657 player) {
            class_1308 self = (class_1308) (Object) this;
            if (self instanceof class_1642 || self instanceof class_1613) {
                // The method_6065 check still lets a mob target that one player; any other player
                // at 75 or above is ignored, while 74 is targeted normally.
                if (self.method_6065() != player && TalroniaMod.getPowerValue(player, "insanity") >= 75) {
                    ci.cancel();
                }
            }
        }
    }

    // class_1308.<init> — the constructor calls method_5959() (initGoals), which animals and
    // merchants override without calling the base version
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInitGoals(CallbackInfo ci) {
        // This runs at the constructor's RETURN so vanilla goals are registered first. The extra
        // goal goes in at priority 1.
        class_1308 self = (class_1308) (Object) this;
        
        // 生命值<20 的生物、动物和商人
        if (self instanceof class_1314 pathAware) {
            // A class_1429 or class_3988 qualifies at any method_6063 value; others need it below
            // 20, so 19.5 qualifies and 20 does not.
            if (pathAware.method_6063() < 20.0f || 
                pathAware instanceof class_1429 || 
                pathAware instanceof class_3988) {
                
                // 让这些生物逃离疯狂值 >= 90 的玩家
                this.field_6201.method_6277(1, new class_1338<>(
                    pathAware, 
                    class_1657.class, 
                    10.0f, 
                    1.2, 
                    1.5, 
                    entity -> {
                        if (entity instanceof class_1657 p) {
                            // Example: a player at 89 is not matched; at 90 they are.
                            return TalroniaMod.getPowerValue(p, "insanity") >= 90;
                        }
                        return false;
                    }
                ));
            }
        }
    }
}
