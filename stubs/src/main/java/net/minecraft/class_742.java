// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a player as the
// client sees it, with its skin texture.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    public static final class_2960 DEFAULT_SKIN = new class_2960("minecraft", "textures/entity/player/wide/steve.png");

    public class_742(class_638 world, GameProfile profile) {
        super(world, new class_2338(0, 0, 0), 0.0f, profile);
    }

    /** getSkinTexture: every player wears the default skin here. */
    public class_2960 method_3117() {
        return DEFAULT_SKIN;
    }
}
