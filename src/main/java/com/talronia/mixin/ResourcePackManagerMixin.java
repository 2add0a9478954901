/*
 * Hooks the end of the class_3283 constructor that takes a class_3285 array and adds one more
 * class_3285 to its field_14227 set. The added provider builds a class_3288 with id
 * talronia_hidden, whose factory returns a new TalroniaResourceProvider for any name, and hands it
 * to the consumer it receives.
 */
package com.talronia.mixin;

import com.talronia.TalroniaResourceProvider;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public class ResourcePackManagerMixin {
	@Mutable
	@Shadow
	@Final
	private Set<class_3285> field_14227;

	/**
	 * Injecting at RETURN runs after the constructor has filled field_14227, so the copy holds
	 * every provider it set.
	 */
	@Inject(method = "<init>([Lnet/minecraft/class_3285;)V", at = @At("RETURN"))
	private void onInit(class_3285[] extraProviders, CallbackInfo info) {
		Set<class_3285> newProviders = new HashSet<>(field_14227);
		newProviders.add((profileAdder) -> {
			class_3288 profile = class_3288.method_45275(
					"talronia_hidden",
					class_2561.method_43470("Talronia Internal Data"),
					true,
					name -> new TalroniaResourceProvider(),
					class_3264.field_14190,
					class_3288.class_3289.field_14280,
					class_5352.field_25348);
			// When method_45275 returns null, the provider adds nothing instead of passing null on
			// to profileAdder.
			if (profile != null) {
				profileAdder.accept(profile);
			}
		});
		this.field_14227 = newProviders;
	}
}
