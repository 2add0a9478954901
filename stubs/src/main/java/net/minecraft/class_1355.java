// Stand-in for Minecraft's GoalSelector (intermediary class_1355): goals by priority, ticked each tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    public record Entry(int priority, class_1352 goal) { }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Entry> goals() { return goals; }

    /** Runs the first goal (by priority) that can start. */
    public void tick() {
        // Runs one goal only; the game's selector runs several non-clashing goals at once.
        for (Entry e : goals) {
            if (e.goal().method_6264()) {
                e.goal().method_6268();
                return;
            }
        }
    }
}
