// Stand-in for Minecraft's TextRenderer (intermediary class_327): measures text at 6 pixels a
// character, formatting codes excluded.
package net.minecraft;

public class class_327 {
    /** getWidth */
    public int method_1727(String text) {
        // Every character counts as 6 pixels here, unlike Minecraft's font, where widths vary by
        // glyph.
        return stripFormatting(text).length() * 6;
    }

    /** The text without its section-sign formatting codes. */
    public static String stripFormatting(String text) {
        return text == null ? "" : text.replaceAll("\u00a7.", "");
    }
}
