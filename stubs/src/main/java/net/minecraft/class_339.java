// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a widget's box, message,
// active, visible and focused flags.
package net.minecraft;

public abstract class class_339 {
    protected int x, y, width, height;
    protected class_2561 message;
    public boolean field_22763 = true;  // active
    public boolean field_22764 = true;  // visible
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: draws the widget when visible. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Hover state is never tracked here, unlike Minecraft's ClickableWidget, whose render
        // works out whether the mouse is over it.
        if (field_22764) draw(context);
    }

    protected abstract void draw(class_332 context);

    /** keyPressed: not handled by default. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped: not handled by default. */
    public boolean method_25400(char chr, int modifiers) { return false; }

    /** setFocused */
    public void method_25365(boolean focused) { this.focused = focused; }

    /** isFocused */
    public boolean method_25370() { return focused; }

    /** getMessage */
    public class_2561 method_25369() { return message; }
}
