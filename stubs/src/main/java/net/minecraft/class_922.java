// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): applies the entity's
// scale, draws its model in its texture's layer (white, full alpha), then each feature layer, then
// the label; players other than the local one have a label.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T>
        implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();
    /** The x scale the model was drawn at in the last render. */
    public float lastScale = 1.0f;

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
    }

    /** addFeature */
    protected final boolean method_4046(class_3887<T, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public M method_4038() { return field_4737; }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** render */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        method_4042(entity, matrices, tickDelta);
        lastScale = matrices.scale().x;
        class_4588 vertices = vertexConsumers.method_23000(class_1921.entity(method_3931(entity)));
        // Always opaque white with overlay 0 here; the game derives the overlay and tint from hurt
        // state and invisibility, and computes the limb angles and head yaw that are passed below
        // as zero.
        this.field_4737.method_2828(matrices, vertices, light, 0, 1.0f, 1.0f, 1.0f, 1.0f);
        float age = entity.field_6012 + tickDelta;
        for (class_3887<T, M> feature : field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0f, 0.0f, tickDelta, age,
                    0.0f, entity.method_36455());
        }
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** scale: none by default */
    protected void method_4042(T entity, class_4587 matrices, float tickDelta) {
    }

    /** hasLabel: players show their name, except to themselves. */
    @Override
    protected boolean method_3921(T entity) {
        // Any player but the local one here; the game also weighs distance, invisibility, team
        // name-tag rules and whether the HUD is shown.
        return entity instanceof class_1657 && entity != class_310.method_1551().field_1724;
    }
}
