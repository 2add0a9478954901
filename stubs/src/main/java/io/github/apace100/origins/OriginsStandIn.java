// Stand-in for Origins (and Apoli's loading): at each data pack load it reads origins, origin
// layers and powers from the enabled packs and registers them, and it gives the commands
// `origin set <player> <layer> <origin>` and `resource set <player> <power> <value>`.
// Power behaviours are Origins' own and are not rebuilt.
package io.github.apace100.origins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.PowerTypeRegistry;
import io.github.apace100.apoli.power.ResourcePower;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_7367;
import net.minecraft.server.MinecraftServer;

public class OriginsStandIn implements ModInitializer {
    /** Origin id → its power ids. */
    public static final Map<class_2960, List<class_2960>> ORIGINS = new LinkedHashMap<>();
    /** Layer id → the origin ids it offers. */
    public static final Map<class_2960, List<class_2960>> LAYERS = new LinkedHashMap<>();
    /** An "origins:multiple" power's id → its sub-power ids. */
    private static final Map<class_2960, List<class_2960>> SUB_POWERS = new LinkedHashMap<>();

    @Override
    public void onInitialize() {
        MinecraftServer.DATA_LISTENERS.add(OriginsStandIn::load);
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> {
            // Targets, layer and origin are plain word arguments here and name a single player,
            // while Origins takes an entity selector for targets and its own argument types for
            // layer and origin.
            dispatcher.register(class_2170.method_9247("origin").requires(s -> s.method_9259(2))
                    .then(class_2170.method_9247("set").then(class_2170.method_9244("targets", StringArgumentType.word())
                            .then(class_2170.method_9244("layer", StringArgumentType.word())
                                    .then(class_2170.method_9244("origin", StringArgumentType.word())
                                            .executes(OriginsStandIn::setOrigin))))));
            // Only set exists here, while Apoli's resource command also offers has, get, change
            // and operation.
            dispatcher.register(class_2170.method_9247("resource").requires(s -> s.method_9259(2))
                    .then(class_2170.method_9247("set").then(class_2170.method_9244("targets", StringArgumentType.word())
                            .then(class_2170.method_9244("power", StringArgumentType.word())
                                    .then(class_2170.method_9244("value", IntegerArgumentType.integer(Integer.MIN_VALUE, Integer.MAX_VALUE))
                                            .executes(OriginsStandIn::setResource))))));
        });
    }

    public static void load(List<class_3262> packs) {
        ORIGINS.clear();
        LAYERS.clear();
        SUB_POWERS.clear();
        PowerTypeRegistry.clear();
        for (class_3262 pack : packs) {
            for (String namespace : pack.method_14406(class_3264.field_14190)) {
                read(pack, namespace, "powers", OriginsStandIn::registerPower);
                read(pack, namespace, "origins", (id, json) -> ORIGINS.put(id, ids(json, "powers")));
                read(pack, namespace, "origin_layers", (id, json) -> {
                    boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
                    List<class_2960> list = replace ? new ArrayList<>() : LAYERS.getOrDefault(id, new ArrayList<>());
                    list.addAll(ids(json, "origins"));
                    LAYERS.put(id, list);
                });
            }
        }
        System.out.println("[Origins] loaded " + ORIGINS.size() + " origins, " + PowerTypeRegistry.size()
                + " power types, " + LAYERS.size() + " origin layer(s)");
    }

    /** Lists data/<namespace>/<folder>/*.json and hands each one, as id <namespace>:<name>, on. */
    private static void read(class_3262 pack, String namespace, String folder, BiConsumer<class_2960, JsonObject> sink) {
        pack.method_14408(class_3264.field_14190, namespace, folder, (id, supplier) -> {
            String path = id.method_12832();
            String name = path.substring(folder.length() + 1, path.length() - ".json".length());
            sink.accept(new class_2960(namespace, name), parse(supplier));
        });
    }

    private static JsonObject parse(class_7367<InputStream> supplier) {
        try (InputStream in = supplier.get()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable data file", e);
        }
    }

    private static List<class_2960> ids(JsonObject json, String key) {
        List<class_2960> ids = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray(key)) ids.add(new class_2960(e.getAsString()));
        return ids;
    }

    /** Registers the power; an "origins:multiple" power also registers each sub-power as <id>_<key>. */
    private static void registerPower(class_2960 id, JsonObject json) {
        PowerTypeRegistry.register(new PowerType<>(id, json));
        if (!"origins:multiple".equals(json.get("type").getAsString())) return;
        List<class_2960> subs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("type")) {
                class_2960 sub = new class_2960(id.method_12836(), id.method_12832() + "_" + e.getKey());
                PowerTypeRegistry.register(new PowerType<>(sub, e.getValue().getAsJsonObject()));
                subs.add(sub);
            }
        }
        SUB_POWERS.put(id, subs);
    }

    /** Every power type the origin grants, sub-powers included. */
    private static List<PowerType<?>> powersOf(class_2960 origin) {
        List<PowerType<?>> types = new ArrayList<>();
        for (class_2960 id : ORIGINS.get(origin)) {
            // Origins' own built-in powers (origins:...) are not served by the packs here.
            if (!PowerTypeRegistry.contains(id)) continue;
            types.add(PowerTypeRegistry.get(id));
            for (class_2960 sub : SUB_POWERS.getOrDefault(id, List.of())) types.add(PowerTypeRegistry.get(sub));
        }
        return types;
    }

    private static int setOrigin(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3222 player = class_2170.target(c);
        class_2960 layer = new class_2960(StringArgumentType.getString(c, "layer"));
        class_2960 origin = new class_2960(StringArgumentType.getString(c, "origin"));
        if (!LAYERS.containsKey(layer)) throw new CommandSyntaxException("Unknown origin layer: " + layer);
        if (!LAYERS.get(layer).contains(origin) || !ORIGINS.containsKey(origin)) {
            throw new CommandSyntaxException("Origin " + origin + " is not in layer " + layer);
        }
        Map<PowerType<?>, Power> powers = PowerHolderComponent.KEY.get(player).powers();
        // Every power the player holds is dropped and replaced, whatever its layer or source,
        // whereas Origins revokes only the powers of the origin this layer held before.
        powers.clear();
        for (PowerType<?> type : powersOf(origin)) powers.put(type, type.create());
        c.getSource().method_45068(class_2561.method_43470("Set " + player.method_5820() + "'s origin in layer " + layer + " to " + origin));
        return 1;
    }

    private static int setResource(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3222 player = class_2170.target(c);
        class_2960 id = new class_2960(StringArgumentType.getString(c, "power"));
        PowerType<?> type;
        try {
            type = PowerTypeRegistry.get(id);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException(e.getMessage());
        }
        if (!(PowerHolderComponent.KEY.get(player).getPower(type) instanceof ResourcePower resource)) {
            throw new CommandSyntaxException(player.method_5820() + " has no resource power " + id);
        }
        int value = resource.setValue(IntegerArgumentType.getInteger(c, "value"));
        c.getSource().method_45068(class_2561.method_43470("Set value of " + id + " for " + player.method_5820() + " to " + value));
        return value;
    }
}
