// Stand-in for Minecraft's MinecraftServer (the integrated server): its world, players, command
// manager, enabled data packs (handed to the data listeners, such as the Origins stand-in) and a
// task queue run each tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3262;
import net.minecraft.class_3283;
import net.minecraft.class_3285;

public class MinecraftServer {
    /** Called with the enabled data packs whenever the server loads them. */
    public static final List<Consumer<List<class_3262>>> DATA_LISTENERS = new ArrayList<>();

    private final class_3218 world;
    private final class_3283 packManager = new class_3283(new class_3285[0]);
    private final class_2170 commandManager;
    private final List<class_3222> players = new ArrayList<>();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(class_1937.Blocks blocks) {
        this.world = new class_3218(blocks, players);
        packManager.method_14445();
        List<class_3262> packs = packManager.method_29211();
        for (Consumer<List<class_3262>> listener : DATA_LISTENERS) listener.accept(packs);
        this.commandManager = new class_2170();
    }

    public class_3218 world() { return world; }
    public class_3283 packManager() { return packManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return new class_2168(this, null, 4); }
    public class_2168 sourceOf(class_3222 player) { return new class_2168(this, player, player.permissionLevel); }
    public List<class_3222> players() { return players; }

    public class_3222 playerByName(String name) {
        for (class_3222 p : players) if (p.method_5820().equals(name)) return p;
        return null;
    }

    /**
     * This stub always queues the task for the next tick(), even when called from the thread
     * running tick(). Minecraft's server executor runs such a task at once when it is already on
     * its own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        world.tick();
    }

    public void broadcast(String line) { log(line); }

    public void log(String line) { System.out.println(line); }
}
