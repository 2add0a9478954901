// Stand-in for the game's test runner (Minecraft's gametest framework with Fabric's gametest
// entrypoint): runs every @class_6302 method of the fabric-gametest entrypoints, each on a fresh
// flat test world with its own context, and prints each result and "N passed, N failed".
package talronia.stubs.host;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.minecraft.server.MinecraftServer;

public final class GameTestRunner {
    public record Result(int passed, int failed) { }

    public static Result run(MinecraftServer server, PrintStream out) {
        int passed = 0, failed = 0;
        for (Object tests : FabricLoader.getInstance().getEntrypoints("fabric-gametest", Object.class)) {
            for (Method m : tests.getClass().getMethods()) {
                if (!m.isAnnotationPresent(class_6302.class)) continue;
                String name = tests.getClass().getSimpleName() + "." + m.getName();
                class_3218 world = new class_3218(new class_1937.Blocks(), List.of());
                class_4516 context = new class_4516(server, world, new class_2338(0, world.blocks().floorY, 0));
                String failure = null;
                try {
                    m.invoke(tests, context);
                    // Completion is checked once, right after the method returns, with no ticks
                    // run; the game's own runner keeps ticking a test until it completes or times
                    // out.
                    if (!context.completed()) failure = "the test did not complete";
                } catch (InvocationTargetException e) {
                    failure = String.valueOf(e.getCause().getMessage());
                } catch (ReflectiveOperationException e) {
                    failure = e.toString();
                }
                if (failure == null) {
                    passed++;
                    out.println("[gametest] " + name + " passed");
                } else {
                    failed++;
                    out.println("[gametest] " + name + " failed: " + failure);
                }
            }
        }
        out.println(passed + " passed, " + failed + " failed");
        return new Result(passed, failed);
    }
}
