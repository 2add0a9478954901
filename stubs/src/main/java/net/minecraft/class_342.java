// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a one-line text box that takes
// typed characters up to its maximum length and Backspace while focused.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    /** getText */
    public String method_1882() { return text; }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !method_25370()) return false;
        // Only Backspace is handled here, always removing the last character; Minecraft's text
        // field also has a cursor and handles Delete, arrow keys, Home, End and shortcuts such as
        // copy and paste.
        if (keyCode == 259) { // Backspace
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22763 || !method_25370()) return false;
        if (chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        if (text.length() < maxLength) text += chr;
        return true;
    }

    @Override
    protected void draw(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.drawText(text, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
