// Stand-in for Minecraft's LootContext (intermediary class_47): the parameters of one loot roll.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_47 {
    private final Map<class_169<?>, Object> parameters = new HashMap<>();

    public <T> class_47 with(class_169<T> parameter, T value) {
        parameters.put(parameter, value);
        return this;
    }

    public boolean method_300(class_169<?> parameter) { return parameters.containsKey(parameter); }

    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) { return (T) parameters.get(parameter); }
}
