// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a labelled button that runs its
// action when pressed; built through class_7840, its action is a class_4241.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    protected void draw(class_332 context) {
        // Draws a flat fill and centres the label at 6 pixels per character, unlike Minecraft,
        // which draws a textured button and measures the text.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF606060 : 0xFF303030);
        String label = message.getString();
        context.drawText(label, x + (width - label.length() * 6) / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
