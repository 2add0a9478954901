/*
 * Checks PitchDetector on generated tones and on note comparisons.
 */
package com.talronia.vocaloid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PitchDetectorTest {
    /**
     * 960 samples at 48000 Hz make 20 ms of a sine wave with the given frequency and peak
     * amplitude.
     */
    private static short[] tone(double hz, double amplitude) {
        short[] samples = new short[960];
        for (int i = 0; i < samples.length; i++) samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 48000.0));
        return samples;
    }

    @Test
    void silenceHasNoPitch() {
        // A 440 Hz tone at amplitude 100 stays under the 250 passed last, so it counts as silence
        // and gives -1, as an empty buffer does.
        assertEquals(-1f, PitchDetector.detectPitch(tone(440, 100), 48000f, 250));
        assertEquals(-1f, PitchDetector.detectPitch(new short[0], 48000f, 250));
    }

    @Test
    void notesMatchAcrossOctavesOnly() {
        // 81.5 is 12.5 above 69, an octave of 12 plus 0.5, inside the tolerance 1.5; 72 is 3 off
        // with no octave to absorb it; -1 (no pitch) never matches.
        assertTrue(PitchDetector.notesMatch(69f, 81.5f, 1.5f));
        assertFalse(PitchDetector.notesMatch(69f, 72f, 1.5f));
        assertFalse(PitchDetector.notesMatch(-1f, 69f, 1.5f));
    }
}
