// Stand-in for Minecraft's EyesFeatureRenderer (intermediary class_4606): draws the model again in
// the eyes layer its subclass names, at full brightness and white.
package net.minecraft;

public abstract class class_4606<T extends class_1297, M extends class_583<T>> extends class_3887<T, M> {
    public class_4606(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress,
                            float headYaw, float headPitch) {
        class_4588 vertices = vertexConsumers.method_23000(method_23193());
        // Passes overlay 0, unlike Minecraft, which passes the default overlay; the light matches.
        method_17165().method_2828(matrices, vertices, 0xF000F0, 0, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    /** getEyesTexture: the layer to draw in */
    public abstract class_1921 method_23193();
}
