// Stand-in for Minecraft's FleeEntityGoal (intermediary class_1338): moves the mob away from the
// nearest entity of a type within a distance that the predicate accepts.
package net.minecraft;

import java.util.function.Predicate;

public class class_1338<T extends class_1309> extends class_1352 {
    private final class_1314 mob;
    private final Class<T> fleeFrom;
    private final float distance;
    private final double fastSpeed;
    private final Predicate<class_1309> predicate;
    private T target;

    public class_1338(class_1314 mob, Class<T> fleeFrom, float distance, double slowSpeed, double fastSpeed,
                      Predicate<class_1309> predicate) {
        this.mob = mob;
        this.fleeFrom = fleeFrom;
        this.distance = distance;
        this.fastSpeed = fastSpeed;
        this.predicate = predicate;
    }

    @Override
    public boolean method_6264() {
        target = null;
        double best = distance * distance;
        for (T candidate : mob.method_37908().method_8390(fleeFrom, mob.method_5829().method_1014(distance), e -> true)) {
            double d = mob.method_5858(candidate);
            if (d <= best && predicate.test(candidate)) {
                best = d;
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public void method_6268() {
        // Steps straight away by a quarter of fastSpeed each tick, and slowSpeed is ignored, while
        // the game's goal paths to a flee spot and picks the slow or fast speed by distance.
        class_243 away = mob.method_19538().method_1020(target.method_19538()).method_1029().method_1021(fastSpeed * 0.25);
        mob.method_5784(class_1313.field_6308, away);
        mob.method_37908().log(String.format("[mob] %s flees from %s, now %.1f blocks away", mob.method_5820(),
                target.method_5820(), Math.sqrt(mob.method_5858(target))));
    }
}
