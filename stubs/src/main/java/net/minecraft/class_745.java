// Stand-in for Minecraft's OtherClientPlayerEntity (intermediary class_745): a player the client
// shows that is not the local one.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
