// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): the player model with the
// player's skin and an armour layer; its scale step is method_4217.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(slim), 0.5f);
        method_4046(new class_970<>(this));
    }

    /** getTexture: the player's skin */
    @Override
    public class_2960 method_3931(class_742 player) {
        return player.method_3117();
    }

    @Override
    protected void method_4042(class_742 player, class_4587 matrices, float tickDelta) {
        method_4217(player, matrices, tickDelta);
    }

    /** scale: players are drawn at 0.9375 of their model's size. */
    protected void method_4217(class_742 player, class_4587 matrices, float tickDelta) {
        matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
    }
}
