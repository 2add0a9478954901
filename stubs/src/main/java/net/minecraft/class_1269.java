// Stand-in for Minecraft's ActionResult (intermediary class_1269).
package net.minecraft;

public enum class_1269 {
    field_5812, // success
    field_21466, // consume
    field_5811, // pass
    field_5814; // fail

    public boolean method_23665() { return this == field_5812 || this == field_21466; }
}
