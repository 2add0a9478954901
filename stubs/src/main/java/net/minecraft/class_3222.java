// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): the server's player; its
// death message goes to chat.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.spawnPos(), 0f, profile);
        this.field_13995 = server;
    }

    public void method_14252(int level) { this.field_7520 = level; }

    @Override
    public void method_6078(class_1282 source) {
        // Only the chat line here; Minecraft's onDeath also drops the player's items and updates
        // statistics.
        field_13995.broadcast("[death] " + method_6066().method_5548().getString());
    }
}
