// Stand-in for Minecraft's BufferRenderer (intermediary class_286): keeps each buffer drawn this
// frame, for the host to report.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_286 {
    private static final List<class_287.class_7433> DRAWN = new ArrayList<>();

    /** drawWithGlobalProgram */
    public static void method_43433(class_287.class_7433 buffer) {
        // The buffer is only recorded for takeDrawn here and nothing is drawn, unlike Minecraft's
        // BufferRenderer, which uploads and draws it.
        synchronized (DRAWN) { DRAWN.add(buffer); }
    }

    /** The buffers drawn since the last call, which forgets them. */
    public static List<class_287.class_7433> takeDrawn() {
        synchronized (DRAWN) {
            List<class_287.class_7433> out = new ArrayList<>(DRAWN);
            DRAWN.clear();
            return out;
        }
    }
}
