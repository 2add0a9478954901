/*
 * Turns the radio's decoded music into a mono 48000 Hz sample stream, scores the player's hummed
 * pitch against the music pitch as a combo from 0 to 100, and draws the karaoke HUD.
 * RadioAudioPlayer's playback thread pushes PCM through handleMusicPcm into a shared queue that
 * popMusicSamples drains. handleVoicePitch raises the combo on a match, while tickClient decays
 * it, clears live state when music stops and sends each changed value to the server. The HUD
 * callback reads the same static fields together with the player's title, time and pitch.
 */
package com.talronia.vocaloid;

import com.talronia.TalroniaMod;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_327;

@Environment(EnvType.CLIENT)
public class KaraokeSystem {
    
    
    /**
     * FIFO of mono 48000 Hz samples, filled by handleMusicPcm, drained by popMusicSamples and
     * emptied by tickClient once music stops. It is unbounded, so it grows while samples are
     * offered faster than they are popped.
     */
    private static final ConcurrentLinkedQueue<Short> broadcastQueue = new ConcurrentLinkedQueue<>();
    
    /**
     * Lyric lines keyed by song time in ms. The HUD shows the entry with the greatest key at or
     * below the current time, so each line stays up until the next key is reached; e.g. keys 0 and
     * 5000 at time 4200 show the line for 0.
     */
    public static TreeMap<Long, String> lyricsTimeline = new TreeMap<>();
    
    /**
     * Kept in 0..100: it rises by 2 per matched pitch report and is lowered in tickClient;
     * volatile so writes are visible across threads.
     */
    public static volatile int currentCombo = 0; 
    /**
     * Starts at -1, which no combo value equals, so the first tick always sends, even a combo of
     * 0.
     */
    private static int lastSyncedCombo = -1;

    
    /**
     * -1 means no current mic pitch; tickClient resets it when music stops, which also hides the
     * tuner line.
     */
    public static volatile float lastMicPitch = -1.0f;
    /**
     * Timestamps from System.currentTimeMillis; the initial 0 reads as long ago, so decay can
     * start on the first tick.
     */
    public static volatile long lastVoiceMatchTime = 0;
    public static volatile long lastComboDecayTime = 0;

    
    /**
     * Downmixes one decoded block to mono, resamples it to 48000 Hz and appends it to the
     * broadcast queue. Stereo is read as interleaved left/right pairs and averaged; otherwise the
     * first pcm.length / channels samples are copied as is, which for mono is the whole buffer.
     */
    public static void handleMusicPcm(short[] pcm, int channels, int sampleRate) {
        if (pcm == null || pcm.length == 0) return;
        
        int mixRate = 48000; // The broadcast queue sample rate
        // A non-positive rate is treated as 44100 Hz so the resampling ratio stays finite.
        if (sampleRate <= 0) {
            sampleRate = 44100;
        }
        
        // 1. Mix down to Mono
        int inputSampleCount = pcm.length / channels;
        short[] monoInput = new short[inputSampleCount];
        if (channels == 2) {
            for (int i = 0; i < inputSampleCount; i++) {
                int left = pcm[i * 2];
                int right = pcm[i * 2 + 1];
                // Summing in int before the cast keeps the pair from overflowing a short; e.g.
                // 30000 and 20000 give 25000.
                monoInput[i] = (short) ((left + right) / 2);
            }
        } else {
            System.arraycopy(pcm, 0, monoInput, 0, inputSampleCount);
        }
        
        // 2. Resample to mixRate (48000) with linear interpolation if needed
        short[] mono48000;
        if (sampleRate == mixRate) {
            mono48000 = monoInput;
        } else {
            // Output length scales by 48000 / sampleRate and truncates: 1152 samples at 44100 Hz
            // give 1253.87, so 1253 samples.
            int outputSampleCount = (int) (inputSampleCount * (double) mixRate / sampleRate);
            mono48000 = new short[outputSampleCount];
            for (int i = 0; i < outputSampleCount; i++) {
                // Each output sample maps back to a fractional input position; e.g. output 10 at
                // 44100 Hz sits at 9.1875, blending 81.25% of input 9 with 18.75% of input 10.
                double inputIndex = (double) i * sampleRate / mixRate;
                int idx1 = (int) Math.floor(inputIndex);
                // Clamping to the last index lets the final output positions reuse the last input
                // sample instead of reading past the end.
                int idx2 = Math.min(idx1 + 1, inputSampleCount - 1);
                double frac = inputIndex - idx1;
                if (idx1 >= 0 && idx2 < inputSampleCount) {
                    mono48000[i] = (short) ((1.0 - frac) * monoInput[idx1] + frac * monoInput[idx2]);
                }
            }
        }
        
        // 3. Offer 48000 Hz PCM samples to broadcast queue
        for (short sample : mono48000) {
            broadcastQueue.offer(sample);
        }
    }

    
    /**
     * Polls exactly count samples in FIFO order and zero-fills once the queue runs dry, so the
     * result always has length count; count must not be negative.
     */
    public static short[] popMusicSamples(int count) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            Short s = broadcastQueue.poll();
            samples[i] = s != null ? s : 0; // Zero pad when the queue is empty
        }
        return samples;
    }

    
    /**
     * Stores the mic pitch for the HUD tuner, then, only while music plays and both pitches are
     * positive, compares them as MIDI notes ignoring octave. Within 1.5 semitones the match time
     * is refreshed and the combo rises by 2, capped at 100; e.g. music at 440 Hz (note 69) and
     * voice at 220 Hz (note 57) differ by exactly 12, which counts as a match.
     */
    public static void handleVoicePitch(float micPitch) {
        lastMicPitch = micPitch;
        
        if (!RadioAudioPlayer.isPlaying()) return;
        
        // Compare with the current song pitch tracked by normalized auto-correlation
        float musicPitch = RadioAudioPlayer.currentMusicPitch;
        if (musicPitch <= 0 || micPitch <= 0) return;
        
        float targetMidi = PitchDetector.frequencyToMidi(musicPitch);
        float voiceMidi = PitchDetector.frequencyToMidi(micPitch);
        
        if (PitchDetector.notesMatch(targetMidi, voiceMidi, 1.5f)) {
            lastVoiceMatchTime = System.currentTimeMillis();
            // Success! Boost combo meter!
            if (currentCombo < 100) {
                currentCombo = Math.min(100, currentCombo + 2);
            }
        }
    }

    
    /**
     * Runs per client tick and does nothing while client.field_1724 is null. While music plays,
     * once 1500 ms pass without a match the combo drops 1 point at most every 200 ms, so a full
     * 100 takes about 20 s to empty. When music stops it drops 5 points per 100 ms, about 2 s from
     * 100, and live pitch and queued samples are cleared. Any change since the last send goes to
     * the server.
     */
    public static void tickClient(class_310 client) {
        if (client.field_1724 == null) return;
        
        boolean playing = RadioAudioPlayer.isPlaying();
        long now = System.currentTimeMillis();
        
        if (playing) {
            // After 1.5s without a match, decay combo by 1 point every 0.2s
            if (now - lastVoiceMatchTime > 1500 && now - lastComboDecayTime > 200) {
                // The match time is not touched here, so decay keeps going every 200 ms until
                // handleVoicePitch records a new match.
                currentCombo = Math.max(0, currentCombo - 1);
                lastComboDecayTime = now;
            }
        } else {
            // Music stopped: Subtly smoothly dissipate the combo bar instead of abruptly freezing!
            if (currentCombo > 0) {
                if (now - lastComboDecayTime > 100) {
                    currentCombo = Math.max(0, currentCombo - 5); // Lose 5% every 0.1s (~2s to clear!)
                    lastComboDecayTime = now;
                }
            }
            // Clear active live markers so nothing gets stuck!
            lastMicPitch = -1.0f;
            // Emptying the queue when music stops makes later pops return zeros instead of
            // leftover music.
            broadcastQueue.clear();
        }
        
        // Sending only on change keeps a steady combo from producing a packet every tick.
        if (currentCombo != lastSyncedCombo) {
            syncComboToServer(currentCombo);
            lastSyncedCombo = currentCombo;
        }
    }

    /**
     * Writes the combo as one int into a fresh buffer and sends it on
     * TalroniaMod.SYNC_COMBO_PACKET. Exceptions are swallowed, and the caller updates
     * lastSyncedCombo anyway, so a value that failed to send is not retried until the combo
     * changes again.
     */
    private static void syncComboToServer(int combo) {
        try {
            class_2540 buf = PacketByteBufs.create();
            buf.writeInt(combo);
            ClientPlayNetworking.send(TalroniaMod.SYNC_COMBO_PACKET, buf);
        } catch (Exception e) {
            // Send failures are ignored
        }
    }

    
    public static void registerHudRenderer() {
        // Registers one HUD callback that draws, top down: title and song time, the active lyric
        // or a hint, the combo text and bar, and a tuner line. It draws nothing while
        // client.field_1724 is null, while client.field_1690.field_1842 is set, or once music is
        // stopped and the combo is 0, so the panel stays up while the combo fades out.
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            
            // Only show if music is playing or combo is decaying!
            if (!RadioAudioPlayer.isPlaying() && currentCombo <= 0) return;
            
            class_327 textRenderer = client.field_1772;
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();
            
        // 1. Draw Top Panel: Song title and time
            String status = "§d§l🎵 Vocaloid Radio: §e" + RadioAudioPlayer.currentTrackTitle;
            if (RadioAudioPlayer.isPlaying()) {
                // Song time as mm:ss; e.g. 125300 ms gives 125 s, printed as 02:05.
                long totalSecs = RadioAudioPlayer.currentSongTimeMs / 1000;
                status += String.format(" §7[%02d:%02d]", totalSecs / 60, totalSecs % 60);
            }
            drawContext.method_25300(textRenderer, status, screenWidth / 2, 10, 0xFFFFFF);
            
            // 2. Draw Active Lyrics standard font!
            if (RadioAudioPlayer.isPlaying() && !lyricsTimeline.isEmpty()) {
                long currentTime = RadioAudioPlayer.currentSongTimeMs;
                // floorKey picks the latest lyric that has started; null means the song is still
                // before the first key, so no lyric is drawn.
                Long key = lyricsTimeline.floorKey(currentTime);
                if (key != null) {
                    String activeLyric = "§b§l" + lyricsTimeline.get(key);
                    drawContext.method_25300(textRenderer, activeLyric, screenWidth / 2, screenHeight - 65, 0xFFFFFF);
                }
            } else if (RadioAudioPlayer.isPlaying() && lyricsTimeline.isEmpty()) {
                String activeLyric = "§e§oNo lyrics found - Hum to match the melody!";
                drawContext.method_25300(textRenderer, activeLyric, screenWidth / 2, screenHeight - 65, 0xFFFFFF);
            }
            
            // 3. Draw Resonance Gauge standard font!
            String comboText = "§d§lResonance Combo: " + currentCombo + "%";
            drawContext.method_25300(textRenderer, comboText, screenWidth / 2, screenHeight - 50, 0xFFFFFF);
            
            int barWidth = 100;
            int barHeight = 6;
            int barX = (screenWidth - barWidth) / 2;
            int barY = screenHeight - 40;
            
            // Dark border backing
            drawContext.method_25294(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0x99000000);
            // Colored combo fill
            int fillWidth = (int) (barWidth * (currentCombo / 100.0));
            int barColor = 0xFF00FFFF; // High cyan
            // Above 80 the fill switches from cyan to pink.
            if (currentCombo > 80) {
                barColor = 0xFFFF00FF; // Pinkish
            }
            // Fill width is proportional to the combo: 45 gives 45 of 100 pixels, and 0 gives a
            // zero-width fill over the dark backing.
            drawContext.method_25294(barX, barY, barX + fillWidth, barY + barHeight, barColor);
            
            // 4. Draw Live Pitch Tuner standard font!
            if (RadioAudioPlayer.isPlaying() && RadioAudioPlayer.currentMusicPitch > 0 && lastMicPitch > 0) {
                float targetMidi = PitchDetector.frequencyToMidi(RadioAudioPlayer.currentMusicPitch);
                float voiceMidi = PitchDetector.frequencyToMidi(lastMicPitch);
                
                // Folds the semitone gap into -6..6, ignoring octaves; Java's % keeps the sign, so
                // both corrections are needed. Example: voice 57.5 and target 69 give -11.5 % 12 =
                // -11.5, raised to 0.5, which shows MATCH.
                float diff = (voiceMidi - targetMidi) % 12.0f;
                if (diff > 6.0f) diff -= 12.0f;
                if (diff < -6.0f) diff += 12.0f;
                
                String tuner;
                // The tuner's 1-semitone window is narrower than the 1.5 used for scoring, so a
                // gap between 1 and 1.5 still scores while the tuner shows LOW or HIGH.
                if (Math.abs(diff) <= 1.0f) {
                    tuner = "§a◀  MATCH!  ▶";
                } else if (diff < 0) {
                    tuner = "§e◀◀ LOW [ hum higher ]";
                } else {
                    tuner = "§e[ hum lower ] HIGH ▶▶";
                }
                drawContext.method_25300(textRenderer, tuner, screenWidth / 2, screenHeight - 30, 0xFFFFFF);
            }
        });
    }

    /**
     * With the timeline empty, the HUD shows the no-lyrics hint while music plays.
     */
    public static void clearLyrics() {
        lyricsTimeline.clear();
    }
}
