// Stand-in for Fabric API's ClientPlayNetworking: receivers by channel; packets from the server
// wait in a queue that the client's tick delivers in order, and sent packets go to the server of
// the one connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<Runnable> INBOUND = new ConcurrentLinkedQueue<>();
    private static MinecraftServer server;
    private static class_3222 serverPlayer;

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        // Fabric API throws IllegalStateException when not in game, but here the packet is
        // dropped.
        if (server != null) ServerPlayNetworking.enqueue(server, serverPlayer, channel, buf);
    }

    /** Joins the client to the server's player (null to disconnect). */
    public static void connect(MinecraftServer server, class_3222 player) {
        ClientPlayNetworking.server = server;
        ClientPlayNetworking.serverPlayer = player;
    }

    public static void enqueue(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) return;
        // Fabric API calls the handler on the network thread when the packet arrives; here it
        // waits for deliver and gets a new class_634 and an empty sender.
        INBOUND.add(() -> handler.receive(class_310.method_1551(), new class_634(), buf, new PacketSender() { }));
    }

    /** Delivers the queued packets, in order; called by the client's tick. */
    public static void deliver() {
        for (Runnable r; (r = INBOUND.poll()) != null; ) r.run();
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
