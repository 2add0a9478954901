// Stand-in for Minecraft's Item (intermediary class_1792): an id and a mining speed; plain items
// pass on use.
package net.minecraft;

public class class_1792 {
    public final String id;
    public final float miningSpeed;

    public class_1792(String id, float miningSpeed) {
        this.id = id;
        this.miningSpeed = miningSpeed;
        class_1802.BY_ID.put(id, this);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Always passes; the game's food items start eating here.
        return class_1271.method_22430(user.method_5998(hand));
    }

    @Override public String toString() { return id; }
}
