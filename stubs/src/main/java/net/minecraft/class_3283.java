// Stand-in for Minecraft's ResourcePackManager (intermediary class_3283): asks its providers for
// profiles and opens the enabled packs.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_3283 {
    private final Set<class_3285> field_14227;
    /**
     * Kept in insertion order here, unlike Minecraft's manager, which sorts profiles by name; the
     * providers come from Set.of, whose iteration order is unspecified.
     */
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();

    public class_3283(class_3285... providers) {
        this.field_14227 = Set.of(providers);
    }

    public void method_14445() {
        profiles.clear();
        for (class_3285 provider : field_14227) {
            provider.method_14453(profile -> profiles.put(profile.method_14463(), profile));
        }
    }

    public Map<String, class_3288> profiles() { return profiles; }

    /** Opens every always-enabled pack. */
    public List<class_3262> method_29211() {
        List<class_3262> packs = new ArrayList<>();
        for (class_3288 profile : profiles.values()) {
            if (profile.method_14464()) packs.add(profile.method_14458());
        }
        return packs;
    }
}
