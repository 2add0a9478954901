// Stand-in for Minecraft's EntityRenderer (intermediary class_897): renders an entity's name label
// when it has one; the label is drawn as a "label" layer holding the text.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_5617.class_5618 context;
    /** Whether the last render wanted a label (the host reports a hidden label from this). */
    public boolean lastWantedLabel;

    protected class_897(class_5617.class_5618 context) {
        this.context = context;
    }

    /** render */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        lastWantedLabel = method_3921(entity);
        if (lastWantedLabel) {
            method_3926(entity, class_2561.method_43470(entity.method_5820()), matrices, vertexConsumers, light);
        }
    }

    /** hasLabel: no entity has a custom name here, so none by default. */
    protected boolean method_3921(T entity) {
        // Always false here, where the game's hasLabel weighs the entity's name visibility and
        // custom name.
        return false;
    }

    /** renderLabelIfPresent */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Draws one white vertex in a layer named after the text, instead of the game's text
        // drawing.
        class_4588 vertices = vertexConsumers.method_23000(class_1921.named("label:" + text.getString()));
        vertices.method_22918(matrices.method_23760().method_23761(), 0.0f, 0.0f, 0.0f)
                .method_1336(255, 255, 255, 255).method_1344();
    }

    /** getTexture */
    public abstract class_2960 method_3931(T entity);
}
