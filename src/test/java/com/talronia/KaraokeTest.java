/*
 * Exercises the radio screen and karaoke play through the shared console: searching by name or
 * link, loading and stopping music, the lyric and timer in the HUD, and the combo raised by
 * singing the song's note. Helpers poll with short waits because loading and playback finish later
 * than the command that starts them. The combo is read both from the HUD text and from the
 * player's power value, so the checks cover both. Each test ends with the screen closed and the
 * player back in the talronia_player state.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;

/** Jobs 28 and 29 (and the console route of job 10): the Karaoke Radio, typed at the console. */
class KaraokeTest {
    /** Opens a fresh radio screen as a vocaloid. */
    private static void openRadio() {
        // esc first closes any screen left open, and the vocaloid state is set before the radio
        // command runs.
        assertTrue(Game.run("esc", "/talronia_debug state vocaloid", "/talronia_open_radio", "tick")
                .contains("[screen] opened Karaoke Radio"));
    }

    /** Lets the game run until the screen shows the text (at most 5 s); returns what was printed. */
    private static String waitFor(String text) {
        StringBuilder out = new StringBuilder();
        // Up to 50 rounds of 100 ms make the 5 s limit. Output is accumulated, so the result also
        // holds log lines printed before the status appeared.
        for (int i = 0; i < 50 && !out.toString().contains("[screen] " + text); i++) out.append(Game.run("wait 100", "screen"));
        assertTrue(out.toString().contains("[screen] " + text), out.toString());
        return out.toString();
    }

    /** The combo the HUD shows (0 when it is gone). */
    private static int combo(String frame) {
        Matcher m = Pattern.compile("\\[hud] Resonance Combo: (\\d+)%").matcher(frame);
        // A missing HUD line is reported as a combo of 0.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static int serverCombo() {
        // Two ticks let the combo change reach the player before it is read.
        Game.run("tick 2");
        return TalroniaMod.getPowerValue(class_310.method_1551().field_1724, "musical_resonance_combo");
    }

    @Test
    void searchFindsSongsByNameOrLinkAndStops() {
        openRadio();
        // An empty query is refused on the screen before any search starts.
        assertTrue(Game.run("click Search & Play", "screen").contains("[screen] Query cannot be empty!"));
        Game.run("type Nothing Like This Song", "click Search & Play");
        waitFor("No YouTube video found!");
        assertTrue(Game.run("esc").contains("[screen] closed"));

        openRadio();
        // The full link and the short form of the same id must load the same track.
        String out = Game.run("type https://www.youtube.com/watch?v=Lh7x2KqP9aZ", "click Search & Play");
        out += waitFor("Loaded: Mira Vale - Lantern Harbor");
        assertTrue(out.contains("Scraped YouTube video title: Lantern Harbor"), out);
        assertTrue(Game.run("wait 100", "click Stop Music", "screen").contains("[screen] Music stopped."));
        assertTrue(Game.run("click Close Menu").contains("[screen] closed"));

        openRadio();
        Game.run("type https://youtu.be/Lh7x2KqP9aZ", "click Search & Play");
        waitFor("Loaded: Mira Vale - Lantern Harbor");
        assertTrue(Game.run("wait 100", "click Stop Music", "screen").contains("[screen] Music stopped."));
        Game.run("esc", "/talronia_debug state talronia_player");
    }

    @Test
    void playbackShowsLyricsAndSingingRaisesTheCombo() {
        openRadio();
        Game.run("type Lantern Harbor", "click Search & Play");
        waitFor("Loaded: Mira Vale - Lantern Harbor");
        // the first lyric line is shown from 0.5 s to 2.4 s, under the title and the time
        String frame = "";
        // Polls every 200 ms, for up to 5 s, until a frame shows the first lyric line.
        for (int i = 0; i < 25 && !frame.contains("[hud] Lanterns on the water"); i++) frame = Game.run("wait 200", "frame");
        assertTrue(frame.contains("[hud] Lanterns on the water"), frame);
        // With (?m), ^ and $ match per line, and the timer must read 00:00 to 00:03, which shows
        // the lyric appeared near the start.
        assertTrue(Pattern.compile("(?m)^\\[hud] .*Vocaloid Radio: .* \\[00:0[0-3]]$").matcher(frame).find(), frame);
        int before = combo(frame);
        int serverBefore = serverCombo();

        // singing the song's A4 matches; the music is merged into the outgoing voice
        String sung = Game.run("speak 440 6000", "speak 440 6000", "speak 440 6000", "frame");
        assertTrue(Pattern.compile("\\[voice] outgoing RMS 4251\\.9 -> [\\d.]+, changed").matcher(sung).find(), sung);
        assertTrue(sung.contains("[hud] ◀  MATCH!  ▶"), sung);
        assertTrue(combo(sung) > before, sung);
        assertTrue(serverCombo() > serverBefore);
        // silent microphone frames carry the music at an even level
        Matcher silent = Pattern.compile("\\[voice] outgoing RMS 0\\.0 -> ([\\d.]+)").matcher(Game.run("speak 0 0", "speak 0 0", "speak 0 0", "speak 0 0"));
        double min = Double.MAX_VALUE, max = 0;
        while (silent.find()) {
            min = Math.min(min, Double.parseDouble(silent.group(1)));
            max = Math.max(max, Double.parseDouble(silent.group(1)));
        }
        // The lowest level must exceed 80% of the highest, so 0.9 and 1.0 pass while 0.7 and 1.0
        // fail.
        assertTrue(max > 0 && min > 0.8 * max, min + ".." + max);

        String stopped = Game.run("click Stop Music", "music", "frame");
        Matcher bytes = Pattern.compile("\\[music] audio line received (\\d+) bytes").matcher(stopped);
        // A byte count above zero shows the audio line really received sound.
        assertTrue(bytes.find() && Long.parseLong(bytes.group(1)) > 0, stopped);
        // Once stopped, no frame may show the [00: timer.
        assertFalse(stopped.contains("[00:"), stopped);
        // Without singing the combo falls, so 300 ms later it is below the peak.
        assertTrue(combo(Game.run("wait 300", "frame")) < combo(sung));
        Game.run("esc", "/talronia_debug state talronia_player");
    }
}
