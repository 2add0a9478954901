/*
 * Adds two server-side effects for players. After class_1309's method_6095 returns false, a player
 * with false_immortality, at least 6 food and at least 10 in field_7520 pays those amounts and
 * gets the true result instead. At the start of method_5643, a player with dodgy may avoid damage
 * outside twelve listed types, with a chance from TalroniaCombatUtils.calculateDodgeChance.
 */
package com.talronia.mixin;

import com.talronia.TalroniaMod;
import com.talronia.util.TalroniaCombatUtils;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class PlayerDamageMixin {

    @Inject(method = "method_6095", at = @At("RETURN"), cancellable = true) /* tryUseTotem */
    private void onTryUseTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) return; // If totem worked normally, do nothing

        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) return;
        if (player.method_37908().method_8608()) return; // World is client

        // Damage of type field_42347 never triggers this effect; the same type is also excluded
        // from dodging.
        if (source.method_49708(class_8111.field_42347)) return;

        if (TalroniaMod.hasPower(player, "false_immortality")) {
            int food = player.method_7344().method_7586();
            int xp = player.field_7520;

            // Example: 8 food and 15 in field_7520 passes, leaving food at 2 and calling
            // method_7316 with -10; 5 food or 9 in field_7520 fails.
            if (food >= 6 && xp >= 10) {
                player.method_7344().method_7580(food - 6);
                // method_7581 gets the smaller of method_7589's value and food - 6, so it never
                // exceeds the new food value.
                player.method_7344().method_7581(Math.min(player.method_7344().method_7589(), food - 6));
                player.method_7316(-10);
                
                player.method_6033(4.0f);
                // Clearing runs before the two new effects are added, so they are kept.
                player.method_6012(); // clear status effects
                
                player.method_6092(new class_1293(class_1294.field_5924, 60, 1));
                player.method_6092(new class_1293(class_1294.field_5907, 20, 1));

                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0f, 1.0f);
                player.method_37908().method_8421(player, (byte) 35);
                
                // Replacing the false result gives the caller the same answer as a successful
                // method_6095.
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true) /* damage */
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) return;
        if (player.method_37908().method_8608()) return; // Only in server

        // Holding the dodgy power enables dodging; it has no value to read. The chance comes from
        // method_6096 through calculateDodgeChance.
        if (TalroniaMod.hasPower(player, "dodgy")) {
            // These damage types can't be dodged
            if (source.method_49708(class_8111.field_42347)) return;
            // Any match returns before the roll, so these types always reach the original method.
            if (source.method_49708(class_8111.field_42340)) return;
            if (source.method_49708(class_8111.field_42342)) return;
            if (source.method_49708(class_8111.field_42345)) return;
            if (source.method_49708(class_8111.field_42343)) return;
            if (source.method_49708(class_8111.field_42338)) return;
            if (source.method_49708(class_8111.field_42337)) return;
            if (source.method_49708(class_8111.field_42335)) return;
            if (source.method_49708(class_8111.field_42341)) return;
            if (source.method_49708(class_8111.field_42346)) return;
            if (source.method_49708(class_8111.field_42339)) return;
            if (source.method_49708(class_8111.field_42354)) return;

            float dodgeChance = TalroniaCombatUtils.calculateDodgeChance(player.method_6096());
            // Example: with a chance of 0.25, the roll dodges only below 0.25. A false return at
            // HEAD skips the original method, so no damage applies.
            if (player.method_6051().method_43057() < dodgeChance) {
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0f, 1.5f);
                cir.setReturnValue(false); // 闪避并且不扣血
            }
        }
    }
}
