// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command (a
// player or the server console), its permission level, and where its messages go.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }
    public class_3222 method_44023() { return player; }
    public boolean method_9259(int level) { return this.level >= level; }

    public void method_45068(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.log("[server] " + message.getString());
    }

    public void method_9213(class_2561 message) { method_45068(class_2561.method_43470("[error] " + message.getString())); }
}
