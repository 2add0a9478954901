// Stand-in for Minecraft's EntityPose (intermediary class_4050).
package net.minecraft;

public enum class_4050 {
    field_18076, // standing
    field_18077, // fall flying
    field_18078, // sleeping
    field_18079, // swimming
    field_18080, // spin attack
    field_18081, // crouching
    field_18082  // dying
}
