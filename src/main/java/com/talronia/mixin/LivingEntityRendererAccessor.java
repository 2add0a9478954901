/*
 * Exposes class_922's method_4046 as callAddFeature so PlayerEntityRendererMixin can attach a
 * class_3887 feature to a renderer instance.
 */
package com.talronia.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_583;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {
    @Invoker("method_4046")
    <T extends class_1309, M extends class_583<T>> boolean callAddFeature(class_3887<T, M> feature);
}
