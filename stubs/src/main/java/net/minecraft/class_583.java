// Stand-in for Minecraft's EntityModel (intermediary class_583): drawing the model puts one vertex
// in the entity's colour into the layer's vertex consumer, which is what the host reports.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    /** render: draws the model tinted by the colour (each 0..1). */
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        vertices.method_22918(matrices.method_23760().method_23761(), 0.0f, 0.0f, 0.0f)
                .method_1336(channel(red), channel(green), channel(blue), channel(alpha))
                .method_1344();
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0f, Math.min(1.0f, value)) * 255.0f);
    }
}
