// Stand-in for Minecraft's Screen (intermediary class_437): a titled screen with its widgets; it
// draws its drawable widgets, sends keys and typed characters to the focused one, and Esc closes it
// when it allows that.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;   // title
    public int field_22789;                    // width
    public int field_22790;                    // height
    protected class_310 field_22787;           // client
    protected class_327 field_22793;           // text renderer
    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** init(client, width, height): sizes the screen and builds its widgets. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    /** init: adds the widgets */
    protected void method_25426() {
    }

    /** addSelectableChild */
    protected <T extends class_339> T method_25429(T child) {
        children.add(child);
        return child;
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    public List<class_339> children() { return children; }

    /** render: draws the drawable widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : drawables) widget.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground: dims the whole screen. */
    public void method_25420(class_332 context) {
        // One flat fill, unlike Minecraft, which draws a gradient over a world and a textured
        // background without one.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** keyPressed: Esc closes when allowed; other keys go to the focused widget. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Tab does not move focus here, unlike Minecraft's screen.
        for (class_339 child : children) {
            if (child.method_25370() && child.method_25404(keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    /** charTyped: to the focused widget. */
    public boolean method_25400(char chr, int modifiers) {
        for (class_339 child : children) {
            if (child.method_25370() && child.method_25400(chr, modifiers)) return true;
        }
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
