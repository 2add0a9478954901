/*
 * Holds one shared settings object that starts from defaults. load() may replace it with the
 * contents of talronia_sonar.json in the loader's config directory, and save() writes it back as
 * pretty-printed JSON. Both calls catch every exception and only print it, so a missing, malformed
 * or unwritable file never stops the client. Call load() before reading the stored mode, and call
 * save() after changing it.
 */
package com.talronia.echolocation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The echolocation settings, kept as JSON in Fabric's config folder so a toggled mode survives a
 * restart.
 */
@Environment(EnvType.CLIENT)
public class SonarConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * load() replaces this object outright, so a reference taken before loading goes stale; fetch
     * it again through getInstance().
     */
    private static SonarConfig instance = new SonarConfig();

    // "lines" draws edges and ripples; any other value is treated as particles.
    public String renderMode = "particles";

    public static SonarConfig getInstance() {
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("talronia_sonar.json");
    }

    /**
     * Reads the file when it exists; a missing or unreadable file keeps the defaults.
     */
    public static void load() {
        try {
            Path path = file();
            if (Files.exists(path)) {
                SonarConfig loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), SonarConfig.class);
                // Gson gives null for empty input, which would leave instance null; keeping the
                // old object preserves the defaults in that case.
                if (loaded != null) instance = loaded;
            }
        } catch (Exception e) {
            System.err.println("Failed to load sonar config: " + e);
        }
    }

    public static void save() {
        try {
            // Serialises whatever instance holds when called, so renderMode must be changed before
            // save() runs.
            Files.writeString(file(), GSON.toJson(instance), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("Failed to save sonar config: " + e);
        }
    }
}
