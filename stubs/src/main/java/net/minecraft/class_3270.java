// Stand-in for Minecraft's ResourceMetadataReader (intermediary class_3270): a metadata section's
// key and its reader.
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_3270<T> {
    String method_14420();

    T method_14421(JsonObject json);
}
