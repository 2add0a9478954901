// Stand-in for Fabric API's KeyBindingHelper: registers a key binding with the game's controls
// (every binding already answers its key here).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() { }

    public static class_304 registerKeyBinding(class_304 binding) {
        // Nothing is registered here and the binding is only handed back, while Fabric API adds it
        // to the game's key options.
        return binding;
    }
}
