// Stand-in for Minecraft's AbstractBlock (intermediary class_4970) and AbstractBlockState
// (class_4971): hardness, shape, fluid and the breaking delta.
package net.minecraft;

public abstract class class_4970 {
    protected final float hardness;
    protected final class_265 shape;
    protected final class_3610 fluid;

    protected class_4970(float hardness, class_265 shape, class_3610 fluid) {
        this.hardness = hardness;
        this.shape = shape;
        this.fluid = fluid;
    }

    public abstract static class class_4971 {
        protected final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 method_26204() { return block; }
        public boolean method_27852(class_2248 other) { return block == other; }
        public boolean method_26215() { return block == class_2246.field_10124; }
        public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
        public class_265 method_26220(class_1922 world, class_2338 pos) { return block.shape; }
        public class_3610 method_26227() { return block.fluid; }
        public boolean method_51367() { return !block.shape.method_1110(); }

        /** Breaking delta per tick: mining speed / hardness / 30, or / 100 without the right tool. */
        public float method_26165(class_1657 player, class_1922 world, class_2338 pos) {
            if (block.hardness < 0) return 0.0f;
            // Only the held item's speed counts here, unlike Minecraft, which adds enchantments,
            // effects, water and footing.
            float speed = player.method_6047().method_7909().miningSpeed;
            // Minecraft picks 30 or 100 by whether the player can harvest the block.
            int divisor = block.hardness > 1.0f && speed <= 1.0f ? 100 : 30;
            return speed / Math.max(block.hardness, 0.05f) / divisor;
        }
    }
}
