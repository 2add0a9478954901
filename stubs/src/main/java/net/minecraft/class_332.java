// Stand-in for Minecraft's DrawContext (intermediary class_332): records the text and the filled
// rectangles drawn on it, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** A text drawn at (x, y); centred texts are recorded with their left edge. */
    public record Text(String text, int x, int y, int color) { }

    /** A filled rectangle from (x1, y1) to (x2, y2). */
    public record Fill(int x1, int y1, int x2, int y2, int color) { }

    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    public List<Text> texts() { return texts; }
    public List<Fill> fills() { return fills; }

    /** drawCenteredTextWithShadow, for a Text */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /** drawCenteredTextWithShadow, for a String */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        drawText(text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    /** Draws text with its left edge at x. */
    public void drawText(String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // The corners are recorded as given here; Minecraft's fill swaps them first, so either
        // corner order fills the same rectangle.
        fills.add(new Fill(x1, y1, x2, y2, color));
    }
}
