// Stand-in for Fabric Loader's launcher (Knot), run as a Java agent: reads every fabric.mod.json on the
// class path, boots the real Mixin (side CLIENT: one JVM holds integrated server and client), adds the mixin
// configs the mods name and runs the Mixin transformer on classes as the system class loader loads them.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LoaderAgent {
    private static final String ARGS = "org/spongepowered/asm/synthetic/args/Args$";
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "net/fabricmc/loader/impl/"};
    private static final Set<String> DEFINED = ConcurrentHashMap.newKeySet();
    private static List<JsonObject> mods;
    static IMixinTransformer transformer;

    private LoaderAgent() {
    }

    /** The fabric.mod.json of every mod on the class path, in class path order. */
    public static synchronized List<JsonObject> mods() {
        if (mods == null) {
            List<JsonObject> found = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            try {
                // Only the class path is searched, while Fabric Loader also scans the mods folder
                // and loads jars nested through the jars field.
                for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                        // A jar both on the class path and given as the agent is found twice.
                        if (ids.add(mod.get("id").getAsString())) found.add(mod);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Dependencies, versions and the environment field are not checked here, unlike Fabric
            // Loader, which refuses a mod set with unmet depends entries and skips mods meant for
            // the other side.
            mods = List.copyOf(found);
        }
        return mods;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Let this agent call ClassLoader.defineClass for Mixin's synthetic classes.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(LoaderAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // else "client" lists are skipped
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                // Each entry must be a plain string here, while Fabric Loader also accepts objects
                // with config and environment fields and skips configs meant for the other side.
                Mixins.addConfiguration(config.getAsString());
                System.out.println("[Loader] applied mixin config " + config.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIP) {
                    if (name.startsWith(prefix)) return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    defineSyntheticClasses(loader, out, defineClass);
                    MixinServiceStandIn.LOADED.add(dotted);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // An exception here would be swallowed by the JVM and the class loaded unchanged:
                    // report it and make the load fail (ClassFormatError) instead.
                    System.err.println("[Loader] mixin transformation of " + name + " failed:");
                    t.printStackTrace();
                    return new byte[] {0};
                }
            }
        });
    }

    /** Defines, in the loader of a transformed class, the synthetic Args$N classes (@ModifyArgs) it refers to. */
    private static void defineSyntheticClasses(ClassLoader loader, byte[] bytes, Method defineClass) throws Exception {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (int i = text.indexOf(ARGS); i >= 0; i = text.indexOf(ARGS, i + 1)) {
            int end = i + ARGS.length();
            while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
            String name = text.substring(i, end).replace('/', '.');
            if (DEFINED.add(name)) {
                byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                defineClass.invoke(loader, name, generated, 0, generated.length);
            }
        }
    }
}
