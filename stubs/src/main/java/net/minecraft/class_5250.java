// Stand-in for Minecraft's MutableText (intermediary class_5250): literal text with a style.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;

    public class_5250(String text) { this.text = text; }

    /**
     * Every formatting, bold included, becomes the colour here.
     */
    public class_5250 method_27692(class_124 formatting) { this.style = style.method_10977(formatting); return this; }
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
