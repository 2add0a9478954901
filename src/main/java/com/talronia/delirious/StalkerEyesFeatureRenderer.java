/*
 * Draws the stalker_eyes texture as an extra layer on player models, only for entities in
 * ShadowStalkerManager's active list or players whose insanity value is at least 80. The parent
 * renderer does the drawing with the layer from method_23193.
 */
package com.talronia.delirious;

import com.talronia.TalroniaMod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4606;
import net.minecraft.class_591;

@Environment(EnvType.CLIENT)
public class StalkerEyesFeatureRenderer<T extends class_1657> extends class_4606<T, class_591<T>> {

    // Define the custom texture for the eyes
    private static final class_1921 SKIN = class_1921
            .method_23026(new class_2960("talronia", "textures/entity/stalker_eyes.png"));

    public StalkerEyesFeatureRenderer(class_3883<T, class_591<T>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrixStack, class_4597 vertexConsumers, int light,
            T player, float limbAngle, float limbDistance, float tickDelta, float animationProgress,
            float headYaw, float headPitch) {

        // The local player can show eyes at insanity 80 or more, while stalkers appear from 70, so
        // at 75 only the stalkers get eyes.
        if (ShadowStalkerManager.isStalker(player)
                || TalroniaMod.getPowerValue(player, "insanity") >= 80) {
            super.method_4199(matrixStack, vertexConsumers, light, player, limbAngle, limbDistance,
                    tickDelta, animationProgress, headYaw, headPitch);
        }
    }

    /**
     * Every call returns the one shared layer, built once when the class loads.
     */
    public class_1921 method_23193() {
        return SKIN;
    }
}
