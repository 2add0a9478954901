/*
 * After class_671's constructor finishes, a particle whose class_2390 colour from method_33119 is
 * exactly (0, 1, 1) gets field_3847 reset to a random value.
 */
package com.talronia.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2390;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_671;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_671.class)
public abstract class RedstoneDustParticleMixin extends class_4003 {
	protected RedstoneDustParticleMixin(class_638 clientWorld, double x, double y, double z) {
		super(clientWorld, x, y, z);
	}

	@Inject(method = "<init>(Lnet/minecraft/class_638;DDDDDDLnet/minecraft/class_2390;Lnet/minecraft/class_4002;)V", at = @At("TAIL"))
	private void onInit(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, class_2390 parameters, class_4002 spriteProvider, CallbackInfo ci) {
		// Exact float equality means a colour such as (0, 0.99, 1) keeps the constructor's value.
		// Math.random() * 30 truncates to 0 through 29, so the new value falls between 90 and 119.
		Vector3f color = parameters.method_33119();
		// Target color: Cyan (0, 1, 1)
		if (color.x() == 0.0f && color.y() == 1.0f && color.z() == 1.0f) {
			// Longer lifetime for cyan dust
			this.field_3847 = 90 + (int)(Math.random() * 30); 
		}
	}
}
