// Stand-in for Minecraft's ArmorFeatureRenderer (intermediary class_970): the armour layer, drawn as
// one "armor" layer for every living entity (no armour items are modelled).
package net.minecraft;

public class class_970<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    public static final class_1921 ARMOR_LAYER = class_1921.named("armor");

    public class_970(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                            float headYaw, float headPitch) {
        method_17157(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta,
                animationProgress, headYaw, headPitch);
    }

    /** render, for living entities */
    public void method_17157(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
                             float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                             float headYaw, float headPitch) {
        // Draws the context model in one armor layer every time, where the game draws only the
        // armour pieces the entity wears.
        class_4588 vertices = vertexConsumers.method_23000(ARMOR_LAYER);
        method_17165().method_2828(matrices, vertices, light, 0, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
