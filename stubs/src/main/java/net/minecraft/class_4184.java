// Stand-in for Minecraft's Camera (intermediary class_4184): a position and the entity it follows.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private class_1297 focused;

    /** Places the camera at the entity's eyes. */
    public void update(class_1297 entity) {
        this.focused = entity;
        // Always uses the current eye position, with no third-person offset or tick interpolation,
        // unlike Minecraft's camera.
        if (entity != null) this.pos = entity.method_33571();
    }

    /** getPos */
    public class_243 method_19326() { return pos; }

    /** getFocusedEntity */
    public class_1297 method_19331() { return focused; }
}
