// Stand-in for Minecraft's PackResourceMetadata (intermediary class_3272): a pack's description
// and format, read from the "pack" section of pack.mcmeta.
package net.minecraft;

import com.google.gson.JsonObject;

public record class_3272(String description, int packFormat) {
    public static final class_3270<class_3272> field_14202 = new class_3270<>() {
        @Override public String method_14420() { return "pack"; }

        @Override public class_3272 method_14421(JsonObject json) {
            // The description is read as a plain string here, unlike Minecraft, which parses it as
            // a text component, so a JSON object description throws UnsupportedOperationException.
            return new class_3272(json.get("description").getAsString(), json.get("pack_format").getAsInt());
        }
    };
}
