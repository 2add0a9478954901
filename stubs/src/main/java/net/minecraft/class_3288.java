// Stand-in for Minecraft's ResourcePackProfile (intermediary class_3288): a named pack, made only
// when its metadata can be read.
package net.minecraft;

public class class_3288 {
    private final String name;
    private final boolean alwaysEnabled;
    private final class_7680 factory;
    private final class_3272 metadata;

    private class_3288(String name, boolean alwaysEnabled, class_7680 factory, class_3272 metadata) {
        this.name = name;
        this.alwaysEnabled = alwaysEnabled;
        this.factory = factory;
        this.metadata = metadata;
    }

    /** Opens the pack once to read its pack.mcmeta; without metadata there is no profile. */
    public static class_3288 method_45275(String name, class_2561 displayName, boolean alwaysEnabled, class_7680 factory,
                                          class_3264 type, class_3289 position, class_5352 source) {
        // An exception from opening or reading the pack propagates here, unlike Minecraft, which
        // logs it and makes no profile.
        try (class_3262 pack = factory.open(name)) {
            class_3272 metadata = pack.method_14407(class_3272.field_14202);
            return metadata == null ? null : new class_3288(name, alwaysEnabled, factory, metadata);
        }
    }

    public String method_14463() { return name; }
    public boolean method_14464() { return alwaysEnabled; }
    public class_3272 metadata() { return metadata; }
    public class_3262 method_14458() { return factory.open(name); }

    /** PackFactory; its one method's 1.20.1 intermediary name is not the mod's concern (it passes a lambda). */
    @FunctionalInterface
    public interface class_7680 {
        class_3262 open(String name);
    }

    public enum class_3289 {
        field_14280  // top
    }
}
