// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): profile, hunger, abilities,
// experience level, messages, and the hitbox and eye height per pose.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1702 hungerManager = new class_1702();
    private final class_1656 abilities = new class_1656();
    public int field_7520; // experience level

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
        method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        method_36456(yaw);
    }

    @Override public String method_5820() { return profile.getName(); }
    public class_1702 method_7344() { return hungerManager; }
    public class_1656 method_31549() { return abilities; }
    public void method_7316(int levels) { field_7520 = Math.max(0, field_7520 + levels); }

    /** Shows a chat message, or an action-bar message when overlay is set. */
    public void method_7353(class_2561 message, boolean overlay) {
        // This stub writes the text to the world's log, tagged chat or actionbar, instead of
        // showing it to the player.
        world.log((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return switch (pose) {
            case field_18081 -> class_4048.method_18384(0.6f, 1.5f);
            case field_18077, field_18079, field_18080 -> class_4048.method_18384(0.6f, 0.6f);
            case field_18078, field_18082 -> class_4048.method_18384(0.2f, 0.2f);
            default -> class_4048.method_18384(0.6f, 1.8f);
        };
    }

    @Override
    public float method_18394(class_4050 pose, class_4048 dimensions) {
        return switch (pose) {
            case field_18081 -> 1.27f;
            case field_18077, field_18079, field_18080 -> 0.4f;
            default -> 1.62f;
        };
    }
}
