// Stand-in for Apoli's PowerType: a power's id, its factory type and its JSON (min, max and
// start_value for a resource).
package io.github.apace100.apoli.power;

import com.google.gson.JsonObject;
import net.minecraft.class_2960;

public class PowerType<P extends Power> {
    private final class_2960 id;
    private final JsonObject json;

    public PowerType(class_2960 id, JsonObject json) {
        this.id = id;
        this.json = json;
    }

    public class_2960 getIdentifier() { return id; }
    public String factory() { return json.has("type") ? json.get("type").getAsString() : ""; }

    /** A new instance for one holder: a resource power keeps a value, any other power none. */
    public Power create() {
        if (!factory().equals("origins:resource")) return new Power(this);
        int min = json.get("min").getAsInt(), max = json.get("max").getAsInt();
        return new ResourcePower(this, min, max, json.has("start_value") ? json.get("start_value").getAsInt() : min);
    }

    @Override public String toString() { return id.toString(); }
}
