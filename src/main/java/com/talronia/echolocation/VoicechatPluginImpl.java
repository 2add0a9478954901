/*
 * Reshapes voice chat audio on the client and feeds it to the karaoke and sonar systems. Outgoing
 * frames are measured by RMS, distorted when the "insanity" power of field_1724 is 50 or more, and
 * turned into a pitch for KaraokeSystem while RadioAudioPlayer plays. They can also trigger a
 * SonarEmitter pulse, spaced out by the shared static lastEmitTime. The merge handler mixes
 * KaraokeSystem music into outgoing audio, and the receive handler applies the same distortion to
 * incoming voices.
 */
package com.talronia.echolocation;

import com.talronia.TalroniaMod;
import com.talronia.vocaloid.KaraokeSystem;
import com.talronia.vocaloid.PitchDetector;
import com.talronia.vocaloid.RadioAudioPlayer;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MergeClientSoundEvent;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class VoicechatPluginImpl implements VoicechatPlugin {
    /**
     * Epoch milliseconds of the last microphone sonar pulse; it is static, so every instance
     * shares the 200 ms gap.
     */
    private static long lastEmitTime = 0;

    @Override
    public String getPluginId() { return "talronia"; }

    @Override
    public void initialize(VoicechatApi api) {}

    @Override
    public void registerEvents(EventRegistration registration) {

        registration.registerEvent(ClientSoundEvent.class, this::onClientSound);

        registration.registerEvent(MergeClientSoundEvent.class, this::onMergeClientSound);

        registration.registerEvent(ClientReceiveSoundEvent.class, this::onClientReceiveSound);
    }

    /**
     * Takes 960 samples per call, which is 20 ms at the 48000 Hz rate given to PitchDetector, and
     * merges them into the outgoing stream only while RadioAudioPlayer reports playback.
     */
    private void onMergeClientSound(MergeClientSoundEvent event) {
        if (!RadioAudioPlayer.isPlaying()) return;
        short[] music = KaraokeSystem.popMusicSamples(960);
        event.mergeAudio(music);
    }

    private void onClientSound(ClientSoundEvent event) {
        short[] rawAudio = event.getRawAudio();

        // RMS of the frame before any distortion, e.g. samples {3000, -3000} give mean square 9e6
        // and rms 3000; pitch detection below uses the frame after distortion.
        double sum = 0;
        for (short sample : rawAudio) {
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / rawAudio.length);
        
        class_310 client = class_310.method_1551();

        if (client.field_1724 != null) {
            int insanity = TalroniaMod.getPowerValue(client.field_1724, "insanity");
            if (insanity >= 50) {
                rawAudio = applyInsanityDistortion(rawAudio, insanity);
                event.setRawAudio(rawAudio);
                System.out.println("[TALRONIA VOICE] Distorted outgoing microphone audio for insane player (Insanity: " + insanity + ")");
            }
        }

        // KaraokeSystem gets a real pitch only when rms is above 1000 and the detected pitch is at
        // least 100; every other frame during playback sends -1.
        if (RadioAudioPlayer.isPlaying()) {
            if (rms > 1000.0) {
                float pitch = PitchDetector.detectPitch(rawAudio, 48000.0f, 250);
                if (pitch >= 100.0f) {
                    KaraokeSystem.handleVoicePitch(pitch);
                } else {
                    KaraokeSystem.handleVoicePitch(-1.0f);
                }
            } else {
                KaraokeSystem.handleVoicePitch(-1.0f);
            }
        }
        
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!client.field_1724.method_6059(class_1294.field_5919)) return;

        if (!client.field_1724.method_5752().contains("stifled") &&
            !TalroniaMod.hasPower(client.field_1724, "stifled_blindness")) return;

        // Frames within 200 ms of the last pulse are dropped, so continuous speech gives at most
        // five pulses a second.
        long now = System.currentTimeMillis();
        if (now - lastEmitTime < 200) return;
        lastEmitTime = now;

        // Volume is rms / 3000, so rms 1500 gives 0.5 and rms 15000 gives 5.0, which is cut to
        // 4.0; whispering forces 0.3, and anything under 0.2 is raised to 0.2.
        float volume = (float)(rms / 3000.0);
        if (event.isWhispering()) volume = 0.3f;
        if (volume < 0.2f) volume = 0.2f;
        if (volume > 4.0f) volume = 4.0f;

        float finalVolume = volume;
        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();
        UUID playerUuid = client.field_1724.method_5667();

        client.execute(() -> SonarEmitter.emit(
                playerUuid, px, py, pz, finalVolume, true, false));
    }

    /**
     * Null or empty frames and a missing field_1724 are left untouched; the log line runs for
     * every event with a field_1724, before the threshold check.
     */
    private void onClientReceiveSound(ClientReceiveSoundEvent event) {
        short[] rawAudio = event.getRawAudio();
        if (rawAudio == null || rawAudio.length == 0) return;
        
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        
        int insanity = TalroniaMod.getPowerValue(client.field_1724, "insanity");
        System.out.println("[TALRONIA VOICE] Received sound event (" + event.getClass().getSimpleName() + ") | Insanity: " + insanity);
        
        if (insanity < 50) return;
        
        short[] distorted = applyInsanityDistortion(rawAudio, insanity);
        event.setRawAudio(distorted);
        System.out.println("[TALRONIA VOICE] Distorted incoming voice audio for insane player (Insanity: " + insanity + ")");
    }

    /**
     * factor runs from 0 at insanity 50 to 1 at 100. At 75 it is 0.5: noise is ±3000, gain is
     * 0.85, and pitchShift is 0.775, so output sample i reads input index (int)(i * 0.775). This
     * stretches the start of the frame over the whole output.
     */
    private static short[] applyInsanityDistortion(short[] rawAudio, int insanity) {
        float factor = (insanity - 50) / 50.0f;
        int noiseIntensity = (int)(factor * 6000); 
        float pitchShift = 1.0f - (0.45f * factor); 
        
        short[] distorted = new short[rawAudio.length];
        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        
        for (int i = 0; i < rawAudio.length; i++) {
            int srcIndex = Math.min(rawAudio.length - 1, (int)(i * pitchShift));
            int sample = rawAudio[srcIndex];
            
            int noise = rnd.nextInt(noiseIntensity * 2 + 1) - noiseIntensity;
            sample = (int)(sample * (1.0f - (factor * 0.3f))) + noise;
            
            // Clamps to the 16-bit range before the cast; unclamped, 32000 + 3000 = 35000 would
            // wrap to -30536.
            if (sample > 32767) sample = 32767;
            if (sample < -32768) sample = -32768;
            
            distorted[i] = (short) sample;
        }
        return distorted;
    }
}
