// Stand-in for Minecraft's TestContext (intermediary class_4516): a test's world, positions
// relative to its origin, a mock player, and its assertions.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_4516 {
    /** Thrown by a failed assertion; the runner reports its message. */
    public static class class_4512 extends RuntimeException {
        public class_4512(String message) { super(message); }
    }

    private final MinecraftServer server;
    private final class_3218 world;
    private final class_2338 origin;
    private boolean completed;

    public class_4516(MinecraftServer server, class_3218 world, class_2338 origin) {
        this.server = server;
        this.world = world;
        this.origin = origin;
    }

    public boolean completed() { return completed; }

    public class_3218 method_35943() { return world; }

    private class_2338 absolute(class_2338 pos) {
        // Adds the origin only, unlike Minecraft, which also applies the test structure's
        // rotation.
        return new class_2338(origin.method_10263() + pos.method_10263(), origin.method_10264() + pos.method_10264(),
                origin.method_10260() + pos.method_10260());
    }

    public void method_35984(class_2338 pos, class_2248 block) { method_35943().method_8501(absolute(pos), block.method_9564(), 3); }
    public class_2680 method_35980(class_2338 pos) { return method_35943().method_8320(absolute(pos)); }

    /** A fresh survival player at the test's origin, not joined to the server. */
    public class_1657 method_46228() {
        class_3222 player = new class_3222(server, method_35943(), new GameProfile(UUID.randomUUID(), "test-mock-player"));
        player.method_5814(origin.method_10263() + 0.5, origin.method_10264(), origin.method_10260() + 0.5);
        return player;
    }

    public void method_46226(boolean condition, String message) {
        if (!condition) throw new class_4512(message);
    }

    public void method_36036() { completed = true; }
}
