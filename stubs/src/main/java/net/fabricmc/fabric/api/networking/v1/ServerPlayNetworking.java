// Stand-in for Fabric API's ServerPlayNetworking: receivers by channel; packets from the client
// wait in a queue that the server's tick delivers in order, and packets to the client go to
// ClientPlayNetworking's queue.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<Runnable> INBOUND = new ConcurrentLinkedQueue<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        // The player is ignored, so every packet reaches the one client, while Fabric API sends on
        // that player's own connection.
        ClientPlayNetworking.enqueue(channel, buf);
    }

    /** Queues a packet from the client; unknown channels are dropped, as the game does. */
    public static void enqueue(MinecraftServer server, class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) return;
        // Runs later in deliver, not on the network thread as in Fabric API.
        INBOUND.add(() -> handler.receive(server, player, new class_3244(player), buf, new PacketSender() { }));
    }

    /** Delivers the queued packets, in order; called by the server's tick. */
    public static void deliver() {
        for (Runnable r; (r = INBOUND.poll()) != null; ) r.run();
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
