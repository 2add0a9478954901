// Stand-in for the game client's main loop (MinecraftClient's tick and frame): ticks the client,
// renders a frame through the renderers, events and screen the mod hooks into and prints what was
// drawn, and passes the host's keys, typing, clicks and sounds to the client.
package talronia.stubs.host;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3419;
import net.minecraft.class_4002;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_5819;
import net.minecraft.class_583;
import net.minecraft.class_638;
import net.minecraft.class_671;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_758;
import net.minecraft.class_897;
import net.minecraft.class_922;
import net.minecraft.class_970;
import org.joml.Vector3f;

public final class ClientHost {
    /**
     * Every entity is drawn at this full light here, where the game uses the light at the entity's
     * position.
     */
    private static final int FULL_LIGHT = 0xF000F0;
    private static final float VIEW_DISTANCE = 192.0f;

    private static class_1007 playerRenderer;
    private static LivingRenderer livingRenderer;
    private static final class_4184 camera = new class_4184();
    private static Boolean canSprint;
    private static boolean swaying;
    private static String held = "";

    private ClientHost() { }

    private static class_310 client() { return class_310.method_1551(); }

    /** Creates the client's world over the server world's blocks. */
    public static void start(class_1937.Blocks blocks) {
        client().field_1687 = new class_638(blocks);
    }

    /** Joins the local player (same profile as the server's) at the world's spawn. */
    public static class_746 join(GameProfile profile) {
        class_310 c = client();
        class_746 player = new class_746(c, c.field_1687, profile);
        player.method_5814(0.5, c.field_1687.blocks().floorY, 0.5);
        c.field_1687.add(player);
        c.field_1724 = player;
        canSprint = player.method_48300();
        return player;
    }

    /** Lets the client world know a server entity (shared object, shown and found by the client). */
    public static void addEntity(class_1297 entity) {
        if (client().field_1687 != null) client().field_1687.add(entity);
    }

    /** Holds exactly the given movement keys: forward, back, left, right, sneak (comma-separated) or none. */
    public static void holdKeys(String keys) {
        class_746 p = client().field_1724;
        if (p == null) return;
        List<String> list = new ArrayList<>();
        for (String k : keys.toLowerCase(Locale.ROOT).split("[,+]")) {
            if (!k.isBlank() && !k.equals("none")) list.add(k.strip());
        }
        p.field_3913.field_3910 = list.contains("forward");
        p.field_3913.field_3909 = list.contains("back");
        p.field_3913.field_3908 = list.contains("left");
        p.field_3913.field_3906 = list.contains("right");
        p.field_3913.field_3903 = list.contains("sneak");
        held = String.join(", ", list);
        System.out.println("[input] holding " + (held.isEmpty() ? "nothing" : held));
    }

    /**
     * One client tick: queued tasks, the local player's movement tick and sprint check, the
     * END_CLIENT_TICK listeners, the sound manager, then removed entities dropped and particles
     * printed.
     */
    public static void tick() {
        class_310 c = client();
        c.runTasks();
        class_746 p = c.field_1724;
        if (p != null) {
            p.field_6012++;
            // Only the age and method_6007 run for the local player, not the full entity tick the
            // game gives it; the client world's other entities are never ticked here, only pruned.
            p.method_6007();
            float keysSideways = ((p.field_3913.field_3908 ? 1.0f : 0.0f) - (p.field_3913.field_3906 ? 1.0f : 0.0f))
                    * (p.field_3913.field_3903 ? 0.3f : 1.0f);
            boolean sway = p.field_6212 != keysSideways;
            if (sway != swaying) {
                System.out.println(sway ? String.format(Locale.ROOT, "[input] movement sways: sideways %.3f, forward %.1f",
                        p.field_6212, p.field_3913.field_3905) : "[input] movement steady");
                swaying = sway;
            }
            boolean can = p.method_48300();
            if (canSprint != null && can != canSprint) {
                System.out.println("[client] sprint " + (can ? "allowed" : "denied"));
            }
            canSprint = can;
        }
        // Only END_CLIENT_TICK fires; the START_CLIENT_TICK listeners that Fabric's client calls
        // at the start of each tick never run here.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(c);
        c.method_1483().tick();
        if (c.field_1687 != null) {
            c.field_1687.pruneRemoved();
            c.field_1687.flushParticles(System.out);
        }
    }

    /** Renders one frame and prints what was drawn: fog, entities, world lines, HUD and screen. */
    public static void renderFrame(PrintStream out) {
        class_310 c = client();
        class_638 world = c.field_1687;
        class_746 player = c.field_1724;
        if (world == null || player == null) {
            out.println("[frame] no world");
            return;
        }
        world.flushParticles(out);
        float tickDelta = c.method_1488();
        camera.update(player);

        class_758.method_3211(camera, class_758.class_4596.field_20946, VIEW_DISTANCE, false, tickDelta);
        out.printf(Locale.ROOT, "[frame] fog %.1f..%.1f%n", RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd());

        for (class_1297 entity : world.method_18112()) {
            out.println("[frame] " + renderEntity(entity, tickDelta));
        }

        class_4587 matrices = new class_4587();
        WorldRenderContext context = new WorldRenderContext() {
            @Override public class_4184 camera() { return camera; }
            @Override public class_4587 matrixStack() { return matrices; }
            @Override public float tickDelta() { return tickDelta; }
        };
        class_286.takeDrawn();
        // AFTER_TRANSLUCENT is the only world render event fired here; listeners on Fabric's other
        // stages, such as START, BEFORE_ENTITIES or END, are never called.
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
        out.println("[frame] " + linesSummary(class_286.takeDrawn()));

        if (!c.field_1690.field_1842) {
            class_332 hud = new class_332();
            HudRenderCallback.EVENT.invoker().onHudRender(hud, tickDelta);
            for (class_332.Text t : hud.texts()) if (!t.text().isEmpty()) out.println("[hud] " + class_327.stripFormatting(t.text()));
            for (class_332.Fill f : hud.fills()) {
                out.printf(Locale.ROOT, "[hud] fill %d,%d..%d,%d (%dx%d) #%08X%n", f.x1(), f.y1(), f.x2(), f.y2(),
                        f.x2() - f.x1(), f.y2() - f.y1(), f.color());
            }
        }

        if (c.field_1755 != null) out.println(screenText());
    }

    /** Renders one entity through its renderer and describes the result in one line. */
    private static String renderEntity(class_1297 entity, float tickDelta) {
        class_310 c = client();
        StringBuilder line = new StringBuilder(entity.toString());
        class_897<?> renderer = null;
        Recorder recorder = new Recorder();
        // Only living entities reach a renderer; any other entity is reported as not rendered,
        // where the game draws every entity in view through its type's renderer.
        if (entity instanceof class_742 player) {
            playerRenderer().method_3936(player, player.method_36454(), tickDelta, new class_4587(), recorder, FULL_LIGHT);
            renderer = playerRenderer();
        } else if (entity instanceof class_1309 living) {
            livingRenderer().method_3936(living, living.method_36454(), tickDelta, new class_4587(), recorder, FULL_LIGHT);
            renderer = livingRenderer();
        }
        if (renderer instanceof class_922<?, ?> living) {
            class_287 body = recorder.find("entity");
            if (body != null) {
                class_1921 layer = recorder.layerOf(body);
                line.append(": texture ").append(layer.texture);
                if (!body.vertices().isEmpty()) {
                    class_287.Vertex v = body.vertices().get(0);
                    line.append(String.format(Locale.ROOT, ", colour %.2f %.2f %.2f %.2f",
                            v.r() / 255.0, v.g() / 255.0, v.b() / 255.0, v.a() / 255.0));
                }
            }
            line.append(String.format(Locale.ROOT, ", scale %.3f", living.lastScale));
            line.append(recorder.find("armor") != null ? ", armor drawn" : ", armor skipped");
            class_287 eyes = recorder.find("eyes");
            line.append(eyes != null ? ", eyes drawn (" + recorder.layerOf(eyes).texture + ")" : ", no eyes");
            class_287 label = recorder.find("label:");
            if (label != null) {
                line.append(", label '").append(recorder.layerOf(label).name.substring("label:".length())).append("'");
            } else {
                line.append(renderer.lastWantedLabel ? ", label hidden" : ", no label");
            }
        } else {
            line.append(": not rendered");
        }
        boolean outline = c.method_27022(entity);
        line.append(outline ? String.format(Locale.ROOT, ", outline #%06X", entity.method_22861() & 0xFFFFFF) : ", no outline");
        return line.toString();
    }

    private static String linesSummary(List<class_287.class_7433> drawn) {
        int vertices = 0;
        Map<String, Integer> colours = new LinkedHashMap<>();
        for (class_287.class_7433 buffer : drawn) {
            vertices += buffer.vertices.size();
            for (int i = 0; i + 1 < buffer.vertices.size(); i += 2) {
                class_287.Vertex v = buffer.vertices.get(i);
                colours.merge(v.r() + "," + v.g() + "," + v.b(), 1, Integer::sum);
            }
        }
        StringBuilder sb = new StringBuilder("lines " + vertices / 2 + " (" + vertices + " vertices)");
        String sep = ": ";
        for (Map.Entry<String, Integer> e : colours.entrySet()) {
            sb.append(sep).append(e.getKey()).append(" x").append(e.getValue());
            sep = ", ";
        }
        return sb.toString();
    }

    /** A key press: to the open screen if any (256 is Esc), else to the key bindings on that key. */
    public static void pressKey(int keyCode) {
        class_437 screen = client().field_1755;
        if (screen != null) {
            // Scan code and modifiers are always 0, here and when typing, so a screen never sees
            // Shift, Control or Alt held.
            screen.method_25404(keyCode, 0, 0);
        } else {
            class_304.pressKey(keyCode);
        }
    }

    /** Types the characters into the open screen. */
    public static void typeText(String text) {
        for (char ch : text.toCharArray()) {
            class_437 screen = client().field_1755;
            if (screen == null) {
                System.out.println("[screen] no screen open");
                return;
            }
            screen.method_25400(ch, 0);
        }
    }

    /** Presses the open screen's active, visible button with that label; false if there is none. */
    public static boolean clickButton(String label) {
        class_437 screen = client().field_1755;
        if (screen == null) return false;
        for (class_339 child : new ArrayList<>(screen.children())) {
            if (child instanceof class_4185 button && button.field_22763 && button.field_22764
                    && class_327.stripFormatting(button.method_25369().getString()).equals(label.strip())) {
                button.method_25306();
                return true;
            }
        }
        return false;
    }

    /** The text the open screen draws, one "[screen]" line each. */
    public static String screenText() {
        class_437 screen = client().field_1755;
        if (screen == null) return "[screen] no screen open";
        class_332 context = new class_332();
        // The mouse is given as 0,0, so hover states are drawn as if the cursor sat in the
        // top-left corner.
        screen.method_25394(context, 0, 0, client().method_1488());
        StringBuilder sb = new StringBuilder();
        for (class_332.Text t : context.texts()) {
            if (t.text().isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append("[screen] ").append(class_327.stripFormatting(t.text()));
        }
        return sb.length() == 0 ? "[screen] (nothing drawn)" : sb.toString();
    }

    /** Plays a sound at a place through the client's sound manager (and so its sound system). */
    public static void playSound(class_2960 id, double x, double y, double z, float volume) {
        client().method_1483().method_4873(new class_1109(id, class_3419.field_15256, volume, 1.0f,
                class_5819.method_43047(), false, 0, class_1113.class_1114.field_5476, x, y, z, false));
    }

    /** Makes a red dust particle of that colour at the player and returns its lifetime in ticks. */
    public static int spawnRedDust(float r, float g, float b) {
        class_310 c = client();
        double x = 0, y = 0, z = 0;
        if (c.field_1724 != null) {
            x = c.field_1724.method_23317();
            y = c.field_1724.method_23318();
            z = c.field_1724.method_23321();
        }
        // The particle is built only to read its lifetime and is never added to a particle
        // manager, so, unlike the game's, it is neither ticked nor drawn.
        class_671 particle = new class_671(c.field_1687, x, y, z, 0, 0, 0,
                new class_2390(new Vector3f(r, g, b), 1.0f), new class_4002() { });
        return particle.maxAge();
    }

    /** The scale the local player's model is drawn at. */
    public static float renderScale() {
        class_746 p = client().field_1724;
        if (p == null) return 1.0f;
        playerRenderer().method_3936(p, p.method_36454(), 0.0f, new class_4587(), new Recorder(), FULL_LIGHT);
        return playerRenderer().lastScale;
    }

    private static class_1007 playerRenderer() {
        if (playerRenderer == null) {
            // Always the wide-arm model, where the game uses the slim one for players whose skin
            // asks for it.
            playerRenderer = new class_1007(new class_5617.class_5618(), false);
        }
        return playerRenderer;
    }

    private static LivingRenderer livingRenderer() {
        if (livingRenderer == null) {
            livingRenderer = new LivingRenderer(new class_5617.class_5618());
        }
        return livingRenderer;
    }

    /** The renderer for living entities that are not players: a plain model, the armour layer. */
    private static final class LivingRenderer extends class_922<class_1309, class_583<class_1309>> {
        LivingRenderer(class_5617.class_5618 context) {
            super(context, new class_583<>() { }, 0.5f);
            method_4046(new class_970<>(this));
        }

        @Override
        public class_2960 method_3931(class_1309 entity) {
            // One renderer serves every non-player living entity, its texture taken from the name:
            // a name of Zombie gives minecraft:textures/entity/zombie.png. The game registers a
            // renderer per entity type.
            return new class_2960("minecraft", "textures/entity/" + entity.method_5820().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    /** Records a buffer per requested layer, in order. */
    private static final class Recorder implements class_4597 {
        private final List<class_1921> layers = new ArrayList<>();
        private final List<class_287> buffers = new ArrayList<>();

        @Override
        public class_4588 method_23000(class_1921 layer) {
            // A fresh buffer is handed out on every request, even for a layer asked for before, so
            // find and layerOf see the first buffer for a repeated layer.
            class_287 buffer = new class_287();
            layers.add(layer);
            buffers.add(buffer);
            return buffer;
        }

        /** The first buffer whose layer name starts with the prefix, or null. */
        class_287 find(String prefix) {
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).name.startsWith(prefix)) return buffers.get(i);
            }
            return null;
        }

        class_1921 layerOf(class_287 buffer) {
            return layers.get(buffers.indexOf(buffer));
        }
    }
}
