// Stand-in for Minecraft's MobEntity (intermediary class_1308): goals made at creation, a target
// set by its AI (hostile mobs target the nearest player within 16 blocks).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected class_1355 field_6201 = new class_1355();
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {
    }

    public class_1355 goals() { return field_6201; }

    public void method_5980(class_1309 target) {
        if (target != this.target) {
            world.log("[mob] " + method_5820() + " targets " + (target == null ? "nothing" : target.method_5820()));
        }
        this.target = target;
    }

    @Override
    public void tick() {
        super.tick();
        // Hostile mobs pick the nearest player directly in tick here, while in the game targeting
        // comes from each mob's target goals.
        if (this instanceof class_1588) {
            class_1657 nearest = null;
            for (class_1657 p : world.method_8390(class_1657.class, method_5829().method_1014(16), class_1309::method_5805)) {
                if (nearest == null || method_5858(p) < method_5858(nearest)) nearest = p;
            }
            if (nearest != null && nearest != target) method_5980(nearest);
        }
        field_6201.tick();
    }
}
