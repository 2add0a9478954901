/*
 * Drives the shared Game console through client-side scenarios and checks the text it prints. The
 * scenarios are movement, sounds and camera shake as insanity crosses its thresholds, skins and
 * silhouettes in drawn frames, fog, stalker spawning, dust lifetime, sonar outlines and particles,
 * the sonar mode key and its saved file, and voice processing. Each test types commands and
 * matches the returned output with regular expressions, so every assertion depends on the exact
 * console wording. All tests share one world and player, each works at its own coordinates, and
 * most end with home() so tags, light and held keys do not leak into the next test.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;

/** Jobs 20 to 27: insanity, stalker, fog, dust, echolocation and voice on the client, typed at the console. */
class ClientJobsTest {
    /** Spawns a mob and returns its name with id, e.g. "zombie#7". */
    private static String spawn(String mob, String x, String y, String z) {
        // The mob name goes into the regex unescaped, so it must not contain regex metacharacters.
        // The capture keeps the name with its id, so "spawned zombie#7" gives "zombie#7".
        Matcher m = Pattern.compile("spawned (" + mob + "#\\d+)").matcher(Game.run("spawn " + mob + " " + x + " " + y + " " + z));
        assertTrue(m.find());
        return m.group(1);
    }

    private static void kill(String mob) {
        // The kill command takes only the number after '#', so "zombie#7" becomes "kill 7".
        Game.run("kill " + mob.substring(mob.indexOf('#') + 1));
    }

    private static boolean has(String out, String regex) {
        return Pattern.compile(regex).matcher(out).find();
    }

    /** The first line matching the regex. */
    private static String line(String out, String regex) {
        // The appended .* makes group() return the rest of that line only, because . does not
        // match a newline. On failure the whole output is shown as the assert message.
        Matcher m = Pattern.compile(regex + ".*").matcher(out);
        assertTrue(m.find(), out);
        return m.group();
    }

    /** The frame's line for one entity ("cow#7", or a regex such as "Steve#\\d+"). */
    private static String entity(String frame, String name) {
        return line(frame, "\\[frame] " + name + ":");
    }

    private static int count(String out, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /** Presses O until the sonar is in that mode ("LINES" or "PARTICLES"). */
    private static void sonarMode(String mode) {
        // Each press flips the mode and prints the new one, so at most two presses reach the
        // wanted mode. If the first press does not show it, the second one must.
        if (!Game.run("key 79", "tick").contains("§l" + mode)) Game.run("key 79", "tick");
    }

    /** How far the camera has turned from straight ahead, in degrees. */
    private static double turn() {
        var player = class_310.method_1551().field_1724;
        // Takes the Euclidean length of the two angles, so 3 and 4 give 5. The result is zero only
        // when both are zero.
        return Math.hypot(player.method_36454(), player.method_36455());
    }

    /** Puts the player back where the other tests expect it. */
    private static void home() {
        // respawn resets the player and light 15 keeps darkness-only spawns away. The final tick
        // lets the state change reach the client before the next test starts.
        Game.run("respawn", "hold none", "light 15", "/tag @s remove stifled", "tp 0.5 64 0.5", "look 0.5 65.62 100",
                "/talronia_debug state talronia_player", "tick");
    }

    @Test
    void insanityEffectsOnTheLocalPlayer() {
        Game.run("respawn", "light 15", "/tag @s remove stifled", "tp 200.5 64 200.5", "look 200.5 65.62 300",
                "/talronia_debug state kairockian");
        // The regex accepts food 7 to 9 or any two-digit value; below that, raw iron is eaten
        // twice first.
        if (!has(Game.run("info"), "food ([7-9]|\\d\\d),")) Game.run("item raw_iron", "use", "use");
        // Insanity 49 is one below the first threshold, so the next step shows the change at
        // exactly 50.
        Game.run("/talronia_debug state delirious", "/talronia_debug insanity 49", "hold forward", "tick 2");
        // 50+ sways the movement input
        assertTrue(Game.run("/talronia_debug insanity 50", "tick 2").contains("[input] movement sways"));
        assertTrue(Game.run("/talronia_debug insanity 49", "tick 2").contains("[input] movement steady"));
        // 60+ plays random hallucination sounds (1 in 1200 per tick)
        String out = Game.run("hold none", "/talronia_debug insanity 65", "tick 15000");
        assertTrue(has(out, "\\[sound] play minecraft:\\S+ \\(ambient\\) .* vol 0\\.70"), out);
        // 75+ a heartbeat every 40 ticks, every 15 at 100
        String calm = Game.run("/talronia_debug insanity 75", "tick 60");
        String wild = Game.run("/talronia_debug insanity 100", "tick 60");
        // In 60 ticks a 40-tick period fits one beat, and a 15-tick period fits 60 / 15 = 4.
        assertEquals(1, count(calm, "entity\\.warden\\.heartbeat .* vol 0\\.50"), calm);
        assertEquals(4, count(wild, "entity\\.warden\\.heartbeat .* vol 1\\.00"), wild);
        // 90+ shakes the camera
        Game.run("/talronia_debug insanity 89", "look 200.5 65.62 300", "tick 3");
        // At 89 the camera must stay exactly where look put it; the 1e-6 tolerance only absorbs
        // float error.
        assertEquals(0.0, turn(), 1e-6);
        Game.run("/talronia_debug insanity 90", "tick 3");
        assertTrue(turn() > 0.1, "turned " + turn());
        // super hysteria: combat music, louder with a hostile near, calmer without, stopped at the end
        Game.run("/talronia_debug insanity 60", "look 200.5 65.62 300");
        out = Game.run("/resource set Steve talronia:super_hysteria_timer 100", "tick");
        assertTrue(has(out, "\\[sound] play talronia:music\\.\\w+ \\(master\\) .* vol 0\\.35"), out);
        // The zombie is about 3.5 blocks from the player at 200.5, 200.5, close enough to raise
        // the music to full volume.
        String zombie = spawn("zombie", "203", "64", "203");
        assertTrue(has(Game.run("tick 40"), "talronia:music\\.\\w+ volume now 1\\.00"));
        kill(zombie);
        assertTrue(has(Game.run("tick 40"), "talronia:music\\.\\w+ volume now 0\\.35"));
        // A timer of 0 ends super hysteria, which must stop the music rather than only quieten it.
        assertTrue(Game.run("/resource set Steve talronia:super_hysteria_timer 0", "tick").contains("[sound] stop talronia:music."));
        // a stifled player may sprint while blind
        Game.run("/talronia_debug insanity 0", "hold forward", "/effect give @s minecraft:blindness", "tick 2");
        assertTrue(Game.run("/tag @s add stifled", "tick 2").contains("[client] sprint allowed"));
        assertTrue(Game.run("/tag @s remove stifled", "tick 2").contains("[client] sprint denied"));
        home();
    }

    @Test
    void insanityEightyShowsTheInsaneSkinAndSilhouettes() {
        Game.run("respawn", "light 15", "tp 400.5 64 400.5", "look 400.5 65.62 500",
                "/talronia_debug state delirious", "/talronia_debug insanity 70");
        String cow = spawn("cow", "402", "64", "402");
        // At insanity 70 the player keeps the normal skin and the cow is drawn normally, while the
        // stalker is already a black, unlabelled silhouette.
        String frame = Game.run("/talronia_spawn_stalker", "tick", "frame");
        assertTrue(entity(frame, "Steve#\\d+").contains("texture minecraft:textures/entity/player/wide/steve.png, colour 1.00 1.00 1.00 1.00"), frame);
        assertTrue(entity(frame, "Steve#\\d+").contains("no eyes"));
        assertTrue(entity(frame, cow).contains("colour 1.00 1.00 1.00 1.00, scale 1.000, armor drawn"));
        String stalker = entity(frame, "Stalker#\\d+");
        assertTrue(stalker.contains("colour 0.00 0.00 0.00 1.00") && stalker.contains("label hidden"), stalker);

        frame = Game.run("/talronia_debug insanity 80", "tick", "frame");
        assertTrue(entity(frame, "Steve#\\d+").contains("texture talronia:textures/entity/insane_skin.png"), frame);
        assertTrue(entity(frame, "Steve#\\d+").contains("eyes drawn (talronia:textures/entity/stalker_eyes.png)"));
        // At 80 other mobs are drawn black without armour, like the stalker.
        assertTrue(entity(frame, cow).contains("colour 0.00 0.00 0.00 1.00, scale 1.000, armor skipped"));
        kill(cow);
        home();
    }

    @Test
    void stifledBlindnessSetsTheFog() {
        Game.run("respawn", "/tag @s remove stifled", "/effect give @s minecraft:blindness", "tick");
        // Blindness alone does not set the 48..64 fog; the stifled tag is also required, and after
        // respawn the fog is gone again.
        assertFalse(Game.run("frame").contains("[frame] fog 48.0..64.0"));
        assertTrue(Game.run("/tag @s add stifled", "tick", "frame").contains("[frame] fog 48.0..64.0"));
        assertFalse(Game.run("respawn", "tick", "frame").contains("[frame] fog 48.0..64.0"));
        Game.run("/tag @s remove stifled", "tick");
    }

    @Test
    void shadowStalkerWarnsSlidesKillsAndSpawnsInTheDark() {
        Game.run("respawn", "light 15", "tp 500.5 64 500.5", "look 500.5 65.62 600",
                "/talronia_debug state delirious", "/talronia_debug insanity 70", "tick");
        // forced spawn 8 blocks ahead; looked away from, it warns after 100 ticks, slides after 200 and kills
        assertTrue(Game.run("/talronia_spawn_stalker", "tick").contains("Forced spawning shadow stalker at X: 500.5, Y: 64.0, Z: 508.5"));
        // Looking toward z 400 turns the player fully away from the stalker.
        String out = Game.run("look 500.5 65.62 400", "tick 100");
        assertTrue(out.contains("talronia:stalker.warning") && out.contains("You feel something watching you..."), out);
        out = Game.run("tick 250");
        assertTrue(out.contains("[sound] play talronia:stalker.hit") && out.contains("[death] Steve"), out);
        // under the gaze it vanishes (or slides in and kills)
        Game.run("respawn", "look 500.5 65.62 600", "/talronia_spawn_stalker", "tick");
        assertTrue(Game.run("tick 130").contains("[sound] play talronia:stalker.hit"));
        // none come in the light; in darkness they come 20 to 40 blocks away; below insanity 70 they are cleared
        assertFalse(Game.run("respawn", "tick 1500").contains("client spawned Stalker"));
        Game.run("light 0");
        for (int n = 0; n < 5; n++) {
            Matcher spawned = Pattern.compile("client spawned Stalker at (-?[\\d.]+), 64\\.0, (-?[\\d.]+)").matcher("");
            // Polls in 100-tick steps for up to 6000 ticks until a spawn line appears, with reset
            // feeding each new output to the same matcher. If nothing matches, the group() calls
            // below throw.
            for (int i = 0; i < 60 && !spawned.find(); i++) spawned.reset(Game.run("tick 100"));
            // Distance is measured in the horizontal plane from 500.5, 500.5, and the 19..41
            // bounds give one block of slack around the 20..40 ring.
            double distance = Math.hypot(Double.parseDouble(spawned.group(1)) - 500.5, Double.parseDouble(spawned.group(2)) - 500.5);
            assertTrue(distance >= 19 && distance <= 41, "distance " + distance);
            // Dropping to 69 must clear the stalker from the very next frame. Restoring 70
            // afterwards lets the next round spawn another.
            assertFalse(Game.run("/talronia_debug insanity 69", "tick", "frame").contains("[frame] Stalker#"));
            Game.run("/talronia_debug insanity 70");
        }
        home();
    }

    @Test
    void onlyCyanDustLivesLonger() {
        for (int i = 0; i < 10; i++) {
            // Lifetimes are random, so each colour is sampled ten times. Cyan (0, 1, 1) must land
            // in 90..119, while the nearby colour (0, 0.9, 1) must stay under 90.
            Matcher m = Pattern.compile("dust lives (\\d+) ticks").matcher(Game.run("dust 0 1 1"));
            assertTrue(m.find());
            int life = Integer.parseInt(m.group(1));
            assertTrue(life >= 90 && life <= 119, "cyan " + life);
            m = Pattern.compile("dust lives (\\d+) ticks").matcher(Game.run("dust 0 0.9 1"));
            assertTrue(m.find());
            assertTrue(Integer.parseInt(m.group(1)) < 90, m.group());
        }
    }

    @Test
    void soundsNearAStifledBlindPlayerEmitSonar() {
        // The stone, water and lava give the sonar a plain block, water edges and lava edges to
        // draw; all are set back to air at the end.
        Game.run("respawn", "light 15", "tp 300.5 64 300.5", "look 300.5 65.62 400", "/talronia_debug state talronia_player",
                "/tag @s add stifled", "place stone 303 64 303", "place water 296 64 300", "place lava 294 64 298");
        String cow = spawn("cow", "302", "64", "302");
        // Lines mode is needed for the outline and edge-colour checks; particle mode is checked
        // further down.
        sonarMode("LINES");
        // not blind: nothing
        assertTrue(entity(Game.run("sound minecraft:block.stone.break 302 64 302", "tick", "frame"), cow).endsWith("no outline"));
        // blind: the cow is outlined red, a red (mob) ripple spreads, then the block edges glow red
        Game.run("/effect give @s minecraft:blindness", "tick");
        String frame = Game.run("sound minecraft:block.stone.break 302 64 302", "tick", "frame");
        assertTrue(entity(frame, cow).endsWith("outline #FF0000"), frame);
        // 255,50,50 is the red used when the sound is near a mob.
        assertTrue(line(frame, "\\[frame] lines [1-9]").contains("255,50,50 x"), frame);
        // Red edges are still drawn 40 ticks later, as the ripple reaches the blocks.
        assertTrue(line(Game.run("tick 40", "frame"), "\\[frame] lines [1-9]").contains("255,50,50 x"));
        // away from mobs: white block, cyan water and orange lava edges
        frame = Game.run("sound minecraft:block.stone.break 296 64 296", "tick 40", "frame");
        String lines = line(frame, "\\[frame] lines ");
        // A sound at 296, 296 is far from the cow, so block colours are used: white for stone,
        // cyan for water and orange for lava.
        assertTrue(lines.contains(" 255,255,255 x") && lines.contains(" 50,255,255 x") && lines.contains(" 254,127,0 x"), lines);
        // particles mode: particles on the block, water and lava edges
        sonarMode("PARTICLES");
        String out = Game.run("sound minecraft:block.stone.break 296 64 296", "tick");
        assertTrue(out.contains("[particle] minecraft:end_rod x") && out.contains("[particle] minecraft:glow_squid_ink x")
                && out.contains("[particle] minecraft:flame x"), out);
        // a 2x2 lava pool is outlined at its rim only: 20 edges of 6 flames each
        Game.run("place lava 293 64 298", "place lava 294 64 297", "place lava 293 64 297");
        out = Game.run("sound minecraft:block.stone.break 296 64 296", "tick");
        // Inner edges shared by two lava blocks draw nothing, so only the 20 rim edges are drawn:
        // 20 * 6 = 120 flames.
        assertTrue(out.contains("[particle] minecraft:flame x120,"), out);
        kill(cow);
        Game.run("place air 303 64 303", "place air 296 64 300", "place air 294 64 298", "place air 293 64 298",
                "place air 294 64 297", "place air 293 64 297");
        home();
    }

    @Test
    void keyOTogglesAndSavesTheSonarMode() throws Exception {
        // The starting mode is whatever the saved file held, so the test reads it from the first
        // toggle instead of assuming a default.
        String first = Game.run("key 79", "tick");
        Path config = Path.of(System.getProperty("talronia.runDir"), "config", "talronia_sonar.json");
        String mode = first.contains("Echolocation Mode: §e§lLINES") ? "lines" : "particles";
        assertTrue(first.contains("[actionbar] §aEcholocation Mode: §e§l" + mode.toUpperCase()), first);
        // Each toggle saves at once, so the file already holds the new mode in lowercase.
        assertTrue(Files.readString(config).contains("\"renderMode\": \"" + mode + "\""));
        String other = mode.equals("lines") ? "particles" : "lines";
        assertTrue(Game.run("key 79", "tick").contains("[actionbar] §aEcholocation Mode: §e§l" + other.toUpperCase()));
        assertTrue(Files.readString(config).contains("\"renderMode\": \"" + other + "\""));
    }

    @Test
    void voiceIsDistortedWhenInsaneAndAStifledBlindSpeakerEmitsAConeSonar() {
        Game.run("respawn", "/talronia_debug state delirious", "/talronia_debug insanity 49", "tick");
        // Below 50 the voice passes through both ways with the same RMS.
        assertTrue(Game.run("speak 440 6000").contains("[voice] outgoing RMS 4251.9 -> 4251.9, unchanged"));
        assertTrue(Game.run("receive 440 6000").contains("[voice] incoming RMS 4251.9 -> 4251.9, unchanged"));
        Game.run("/talronia_debug insanity 60", "tick");
        assertTrue(has(Game.run("speak 440 6000"), "\\[voice] outgoing RMS 4251\\.9 -> [\\d.]+, changed"));
        assertTrue(has(Game.run("receive 440 6000"), "\\[voice] incoming RMS 4251\\.9 -> [\\d.]+, changed"));

        // a stone 20 blocks ahead: a quiet voice's cone (15 blocks) misses it, a loud one (32) reaches it
        Game.run("/talronia_debug state talronia_player", "tp 600.5 64 600.5", "look 600.5 65.62 700", "place stone 600 64 620",
                "/tag @s add stifled", "/effect give @s minecraft:blindness", "tick");
        sonarMode("PARTICLES");
        // A tone at 1000 is quiet, so its 15-block cone misses the stone 20 blocks ahead and no
        // end_rod particle appears.
        assertFalse(Game.run("wait 250", "speak 440 1000", "tick").contains("end_rod"));
        // at most one pulse per 200 ms: two frames in a row give the particles of one
        String twice = Game.run("wait 250", "speak 440 4300", "speak 440 4300", "tick");
        String once = Game.run("wait 250", "speak 440 4300", "tick");
        Matcher m = Pattern.compile("\\[particle] minecraft:end_rod x(\\d+)").matcher(once);
        assertTrue(m.find(), once);
        // group() is the full "end_rod x<count>" text, so the pair must give exactly the same
        // count as the single frame.
        assertTrue(twice.contains(m.group()), twice);
        Game.run("place air 600 64 620");
        home();
    }
}
