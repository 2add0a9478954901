package com.talronia.mixin;

import com.talronia.TalroniaMod;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_47;
import net.minecraft.class_94;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_94.class)
public class ApplyBonusLootFunctionMixin {
    @Shadow @Final
    private class_1887 field_1011;

    /**
     * Raises the first int stored in method_522 by one level. This needs the field_9130
     * enchantment and a field_1226 context entity that is a player with "lucky_streak" or the
     * "talronia" tag.
     */
    @ModifyVariable(method = "method_522(Lnet/minecraft/class_1799;Lnet/minecraft/class_47;)Lnet/minecraft/class_1799;", at = @At("STORE"), ordinal = 0)
    private int modifyEnchantmentLevel(int originalLevel, class_1799 drop, class_47 context) {
        if (this.field_1011 == class_1893.field_9130 &&
                context.method_300(class_181.field_1226)) {

            // The cast only runs after method_300 has confirmed the parameter is present.
            class_1297 entity = (class_1297) context.method_296(class_181.field_1226);
            if (entity instanceof class_1657 player) {
                if (TalroniaMod.hasPower(player, "lucky_streak") || player.method_5752().contains("talronia")) {
                    return originalLevel + 1;
                }
            }
        }
        return originalLevel;
    }
}
