// Stand-in for Minecraft's Block (intermediary class_2248): an id, hardness, shape and fluid.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final String id;
    private final class_2680 defaultState;

    public class_2248(String id, float hardness, class_265 shape, class_3610 fluid) {
        super(hardness, shape, fluid);
        this.id = id;
        this.defaultState = new class_2680(this);
        // Building a block here also files it for class_2246.byId; Minecraft registers blocks in a
        // separate step.
        class_2246.BY_ID.put(id, this);
    }

    public class_2248(String id, float hardness) { this(id, hardness, class_265.FULL, class_3610.EMPTY); }

    public class_2680 method_9564() { return defaultState; }

    @SafeVarargs
    final class_2248 tagged(class_6862<class_2248>... tags) {
        for (class_6862<class_2248> tag : tags) tag.add(this);
        return this;
    }

    @Override public String toString() { return id; }
}
