// Stand-in for the game's start (the launcher, Fabric Loader's game provider and the integrated
// server's host): runs the main entrypoints, starts the server with its resource pack manager,
// runs the client entrypoints, hands the voicechat plugins to the voice chat stand-in and joins one
// op-2 player. Then each input line is a chat command ("/...") of that player or one of the host's
// actions below, and what the game shows is printed.
package talronia.stubs.host;

import com.mojang.authlib.GameProfile;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import talronia.stubs.sound.StandInSourceLine;
import talronia.stubs.voice.VoiceChat;
import talronia.stubs.web.WebStandIn;

public final class Console {
    static final String HELP = String.join("\n",
            "/<command>                 a chat command of the player",
            "server <command>           a command from the server console",
            "op | deop                  give the player permission level 2 or 0",
            "suggest <partial command>  the suggestions for a partly typed command",
            "tick [n]                   advance n ticks (server, then client)",
            "wait <ms>                  sleep, with the game ticking at 20 ticks per second",
            "info                       the player's health, food, level, effects, tags and powers",
            "place <block> x y z | light <0..15>",
            "spawn <zombie|skeleton|cow|villager|bat|armor_stand> x y z | attack <id> | kill <id>",
            "tp x y z | look x y z | hold forward|back|left|right|sneak|none",
            "item <item> [fortune|looting level] | creative on|off | use | delta x y z | break x y z",
            "hurt <damage type> <amount> | seed <n> | pose <pose>",
            "key <code> | type <text> | click <label> | esc | screen | frame",
            "sound <id> x y z [volume] | dust r g b",
            "speak <hz> <amplitude> [whisper] | receive <hz> <amplitude>",
            "music | gametest | respawn | disconnect | join | help | quit");

    final PrintStream out;
    final MinecraftServer server;
    final class_3222 player;
    final VoiceChat voice;
    final class_1937.Blocks blocks = new class_1937.Blocks();

    /** Starts the game: mods, server, client, voice chat, and one joined player. */
    public Console(PrintStream out) throws Exception {
        this.out = out;
        Path runDir = Path.of(System.getProperty("talronia.runDir", "run")).toAbsolutePath();
        System.setProperty("talronia.runDir", runDir.toString());
        Files.createDirectories(runDir);
        WebStandIn.start(runDir.resolve("web"));
        FabricLoader loader = FabricLoader.getInstance();
        // Main entrypoints run and the server is built, which hands out its data packs, before any
        // client entrypoint runs; on a real client both kinds of entrypoint run at startup, before
        // any integrated server exists.
        for (ModInitializer m : loader.getEntrypoints("main", ModInitializer.class)) m.onInitialize();
        server = new MinecraftServer(blocks);
        ClientHost.start(blocks);
        for (ClientModInitializer m : loader.getEntrypoints("client", ClientModInitializer.class)) m.onInitializeClient();
        voice = new VoiceChat(loader.getEntrypoints("voicechat", VoicechatPlugin.class));
        // The game's offline UUID hashes "OfflinePlayer:" plus the name, so this one differs from
        // what the game gives Steve.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve");
        player = new class_3222(server, server.world(), profile);
        player.permissionLevel = 2;
        server.players().add(player);
        server.world().method_8649(player);
        ClientHost.join(profile);
        ClientPlayNetworking.connect(server, player);
        out.println("[server] Steve joined the game");
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        System.out.println("Type help for the host's actions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.equals("quit")) break;
            if (!line.isEmpty()) console.handle(line);
        }
        System.exit(0);
    }

    /** One server tick then one client tick, packets delivered in order. */
    public void tick() {
        ServerPlayNetworking.deliver();
        server.tick();
        class_746 local = class_310.method_1551().field_1724;
        if (local != null) {
            // The server player takes the client's position with no movement checks, and then
            // tags, effects, food, saturation and creative flag are copied straight to the client
            // player, where the game syncs these through packets.
            player.method_5814(local.method_23317(), local.method_23318(), local.method_23321());
            local.method_5752().clear();
            local.method_5752().addAll(player.method_5752());
            local.effects().clear();
            local.effects().putAll(player.effects());
            local.method_7344().method_7580(player.method_7344().method_7586());
            local.method_7344().method_7581(player.method_7344().method_7589());
            local.method_31549().field_7477 = player.method_31549().field_7477;
        }
        ClientPlayNetworking.deliver();
        ClientHost.tick();
    }

    public void handle(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "help" -> out.println(HELP);
                case "server" -> server.method_3734().method_44252(server.method_3739(), line.substring(7));
                case "op", "deop" -> player.permissionLevel = a[0].equals("op") ? 2 : 0;
                case "suggest" -> out.println("[suggest] " + server.method_3734().method_9235()
                        .suggest(line.substring(8).replaceFirst("^/", ""), server.sourceOf(player)));
                case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
                case "wait" -> {
                    long end = System.currentTimeMillis() + Long.parseLong(a[1]);
                    // Each pass sleeps a full 50 ms after its tick, so slow ticks bring the rate
                    // below 20 per second, where the game's server schedules ticks against a fixed
                    // clock.
                    while (System.currentTimeMillis() < end) { tick(); Thread.sleep(50); }
                }
                case "info" -> info();
                case "place" -> server.world().method_8501(pos(a, 2), block(a[1]), 3);
                case "light" -> blocks.lightLevel = Integer.parseInt(a[1]);
                case "spawn" -> spawn(a);
                // Player hits use the mob damage type here, where the game's player attacks use
                // the player damage type.
                case "attack" -> mob(a[1]).method_5643(new class_1282(class_8111.field_42360, player), 1.0f);
                case "kill" -> {
                    out.println("[loot] looting level " + class_1890.method_8226(player));
                    mob(a[1]).method_5643(new class_1282(class_8111.field_42360, player), 1000f);
                }
                case "tp" -> local().method_5814(d(a[1]), d(a[2]), d(a[3]));
                case "look" -> look(d(a[1]), d(a[2]), d(a[3]));
                case "hold" -> ClientHost.holdKeys(a[1]);
                case "item" -> item(a);
                case "creative" -> player.method_31549().field_7477 = a[1].equals("on");
                case "use" -> use();
                case "delta" -> out.printf(Locale.ROOT, "[break] delta %.4f%n",
                        server.world().method_8320(pos(a, 1)).method_26165(player, server.world(), pos(a, 1)));
                case "break" -> breakBlock(pos(a, 1));
                case "hurt" -> hurt(a[1], Float.parseFloat(a[2]));
                case "seed" -> player.method_6051().setSeed(Long.parseLong(a[1]));
                case "pose" -> pose(class_4050.valueOf(poseName(a[1])));
                case "key" -> ClientHost.pressKey(Integer.parseInt(a[1]));
                case "type" -> ClientHost.typeText(line.substring(5));
                case "click" -> out.println(ClientHost.clickButton(line.substring(6)) ? "[screen] clicked " + line.substring(6) : "[screen] no such active button");
                case "esc" -> ClientHost.pressKey(256);
                case "screen" -> out.println(ClientHost.screenText());
                case "frame" -> ClientHost.renderFrame(out);
                case "sound" -> ClientHost.playSound(new class_2960(a[1]), d(a[2]), d(a[3]), d(a[4]), a.length > 5 ? Float.parseFloat(a[5]) : 1f);
                case "dust" -> out.println("[particle] dust lives " + ClientHost.spawnRedDust(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])) + " ticks");
                case "speak" -> {
                    short[] frame = VoiceChat.tone(d(a[1]), d(a[2]), 960, 48000);
                    out.println("[voice] outgoing " + VoiceChat.summarize(frame, voice.speak(frame, a.length > 3)));
                }
                case "receive" -> {
                    short[] frame = VoiceChat.tone(d(a[1]), d(a[2]), 960, 48000);
                    out.println("[voice] incoming " + VoiceChat.summarize(frame, voice.receive(frame)));
                }
                case "music" -> out.println("[music] audio line received " + StandInSourceLine.totalBytesReceived() + " bytes");
                case "gametest" -> GameTestRunner.run(server, out);
                case "respawn" -> {
                    // The same player object is kept and healed, where the game replaces the
                    // server player with a new one on respawn.
                    player.method_6033(player.method_6063());
                    player.method_6012();
                    out.println("[server] Steve respawned");
                }
                case "join" -> {
                    server.players().add(player);
                    ClientPlayNetworking.connect(server, player);
                    out.println("[server] Steve joined the game");
                }
                case "disconnect" -> {
                    ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
                    server.players().remove(player);
                    ClientPlayNetworking.connect(null, null);
                    out.println("[server] Steve left the game");
                }
                default -> {
                    if (line.startsWith("/")) server.method_3734().method_44252(server.sourceOf(player), line);
                    else out.println("Unknown action; type help");
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            out.println("[console] " + e);
        }
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static class_2338 pos(String[] a, int i) {
        return class_2338.method_49637(d(a[i]), d(a[i + 1]), d(a[i + 2]));
    }

    private static class_2680 block(String id) {
        class_2248 block = class_2246.byId(id);
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block.method_9564();
    }

    private static String poseName(String name) {
        return switch (name) {
            case "standing" -> "field_18076";
            case "fall_flying" -> "field_18077";
            case "sleeping" -> "field_18078";
            case "swimming" -> "field_18079";
            case "spin_attack" -> "field_18080";
            case "crouching" -> "field_18081";
            default -> "field_18082";
        };
    }

    private class_746 local() { return class_310.method_1551().field_1724; }

    private class_1309 mob(String id) {
        for (class_1297 e : server.world().worldEntities()) {
            if (String.valueOf(e.method_5628()).equals(id) && e instanceof class_1309 living) return living;
        }
        throw new IllegalArgumentException("no living entity " + id);
    }

    private void spawn(String[] a) {
        for (class_1299<?> type : class_1299.SPAWNABLE) {
            if (type.name.equals(a[1])) {
                class_1297 e = type.create(server.world());
                e.method_5814(d(a[2]), d(a[3]), d(a[4]));
                server.world().method_8649(e);
                ClientHost.addEntity(e);
                out.println("[entity] spawned " + e + " at " + a[2] + " " + a[3] + " " + a[4]);
                return;
            }
        }
        throw new IllegalArgumentException("unknown entity " + a[1]);
    }

    private void look(double x, double y, double z) {
        class_746 p = local();
        double dx = x - p.method_23317(), dy = y - p.method_23320(), dz = z - p.method_23321();
        p.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        p.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    private void item(String[] a) {
        class_1792 item = class_1802.byId(a[1]);
        if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
        class_1799 stack = new class_1799(item, 8);
        if (a.length > 3) stack.enchantments().put(a[2].equals("fortune") ? class_1893.field_9130 : class_1893.field_9110, Integer.parseInt(a[3]));
        player.method_6122(class_1268.field_5808, stack);
        // One stack object is held by both the server and the client player, so a change on either
        // side shows on the other, unlike the game's separate copies.
        local().method_6122(class_1268.field_5808, stack);
        out.println("[hand] " + stack + " " + stack.enchantments());
    }

    /** Uses the main-hand item as the game does: use, then finish after its use time if it is being used. */
    private void use() {
        class_1799 stack = player.method_6047();
        class_1271<class_1799> result = stack.method_7913(server.world(), player, class_1268.field_5808);
        out.println("[use] " + stack.method_7909() + ": " + result.method_5467() + ", action " + stack.method_7976());
        if (!player.method_6115()) return;
        int time = stack.method_7935();
        for (int i = 0; i < time; i++) tick();
        player.method_6122(class_1268.field_5808, stack.method_7910(server.world(), player));
        player.method_6021();
        out.println("[use] finished after " + time + " ticks: " + player.method_7344() + ", stack " + stack.method_7947());
    }

    private void breakBlock(class_2338 pos) {
        class_2680 state = server.world().method_8320(pos);
        server.world().method_8501(pos, class_2246.field_10124.method_9564(), 3);
        // Drops are hard-wired: only the two ores go through the bonus function, and any other
        // block is reported as dropping itself, with no loot table or tool check.
        class_1792 drop = state.method_27852(class_2246.IRON_ORE) ? class_1802.field_33400
                : state.method_27852(class_2246.DIAMOND_ORE) ? class_1802.field_8477 : null;
        if (drop == null) {
            out.println("[drop] 1 " + state);
            return;
        }
        class_47 context = new class_47().with(class_181.field_1226, player).with(class_181.field_1229, player.method_6047());
        class_1799 stack = new class_94(class_1893.field_9130).method_522(new class_1799(drop, 1), context);
        out.println("[drop] " + stack);
    }

    private void hurt(String type, float amount) {
        for (class_5321<class_8110> key : class_8111.ALL) {
            if (key.id().method_12832().equals(type)) {
                boolean hurt = player.method_5643(new class_1282(key, null), amount);
                out.println("[damage] " + (hurt ? "applied" : "no damage taken") + "; health " + player.method_6032());
                return;
            }
        }
        throw new IllegalArgumentException("unknown damage type " + type);
    }

    private void pose(class_4050 pose) {
        class_4048 d = player.method_18377(pose);
        out.printf(Locale.ROOT, "[size] %s: box %.2f x %.2f, eyes %.2f, render scale %.3f%n", pose, d.field_18067,
                d.field_18068, player.method_18394(pose, d), ClientHost.renderScale());
    }

    private void info() {
        out.printf(Locale.ROOT, "[info] health %.1f, %s, level %d, armor %d, creative %s, at %.1f %.1f %.1f%n",
                player.method_6032(), player.method_7344(), player.field_7520, player.method_6096(),
                player.method_31549().field_7477, player.method_23317(), player.method_23318(), player.method_23321());
        out.println("[info] effects " + player.effects().values() + ", tags " + player.method_5752());
        var powers = io.github.apace100.apoli.component.PowerHolderComponent.KEY.get(player).powers();
        StringBuilder sb = new StringBuilder("[info] powers");
        powers.forEach((type, power) -> sb.append(' ').append(type.getIdentifier().method_12832())
                .append(power instanceof io.github.apace100.apoli.power.ResourcePower r ? "=" + r.getValue() : ""));
        out.println(sb);
    }
}
