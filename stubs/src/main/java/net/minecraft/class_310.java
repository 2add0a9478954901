// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client, holding the
// local player, the client world, options, text renderer, open screen, sound manager and window,
// and a queue of tasks run on the client tick.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;                   // player
    public class_638 field_1687;                   // world
    public final class_315 field_1690 = new class_315();  // options
    public final class_327 field_1772 = new class_327();  // text renderer
    public class_437 field_1755;                   // current screen

    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041(320, 240);
    /**
     * Every task waits here for runTasks, even one queued on the client thread itself, unlike
     * Minecraft's client executor, which runs such a task at once.
     */
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private class_310() { }

    /** getInstance */
    public static class_310 method_1551() { return INSTANCE; }

    /** Queues a task for the next client tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, including any they queue. */
    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    /** setScreen: closes the open screen and opens the given one (null: none) at the window's size. */
    public void method_1507(class_437 screen) {
        // The old screen is only replaced here, unlike Minecraft, whose setScreen calls removed()
        // on it before switching.
        class_437 old = field_1755;
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
            System.out.println("[screen] opened " + screen.method_25440().getString());
        } else if (old != null) {
            System.out.println("[screen] closed");
        }
    }

    /** getSoundManager */
    public class_1144 method_1483() { return soundManager; }

    /** getWindow */
    public class_1041 method_22683() { return window; }

    /** hasOutline: no entity glows here, so none by default. */
    public boolean method_27022(class_1297 entity) { return false; }

    /** getTickDelta: frames are drawn on tick boundaries here. */
    public float method_1488() { return 0.0f; }
}
