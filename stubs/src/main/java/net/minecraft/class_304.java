// Stand-in for Minecraft's KeyBinding (intermediary class_304): a named key; each press is counted
// and reported once by wasPressed.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final List<class_304> ALL = new CopyOnWriteArrayList<>();

    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    /** wasPressed: true once for each press not yet reported. */
    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public synchronized void press() { timesPressed++; }

    /** Presses every binding on the key; returns how many there were. */
    public static int pressKey(int code) {
        int n = 0;
        // Every binding on the code is pressed here, unlike Minecraft, where a key maps to one
        // binding and only that one counts the press.
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.press();
                n++;
            }
        }
        return n;
    }
}
