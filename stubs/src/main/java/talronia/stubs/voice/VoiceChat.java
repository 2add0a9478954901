// Stand-in for the part of Simple Voice Chat that calls plugins (the real mod is not served here): it
// initializes the plugins, keeps their event handlers, and fires the client sound events on frames of
// 16-bit PCM (960 samples = 20 ms at 48 kHz) that the console speaks or receives.
package talronia.stubs.voice;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MergeClientSoundEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class VoiceChat implements EventRegistration {
    private final Map<Class<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public VoiceChat(List<? extends VoicechatPlugin> plugins) {
        // Plugins get an API object that adds no methods of its own, in place of the working API
        // that Simple Voice Chat hands them.
        VoicechatApi api = new VoicechatApi() {};
        for (VoicechatPlugin plugin : plugins) {
            plugin.initialize(api);
            plugin.registerEvents(this);
        }
    }

    @Override
    public <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> event) {
        handlers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(event);
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void fire(Class<T> eventClass, T event) {
        for (Consumer<?> handler : handlers.getOrDefault(eventClass, List.of())) ((Consumer<T>) handler).accept(event);
    }

    /** The outgoing frame for one microphone frame: after ClientSoundEvent, with MergeClientSoundEvent audio mixed in. */
    public short[] speak(short[] frame, boolean whispering) {
        Microphone sound = new Microphone(frame.clone(), whispering);
        fire(ClientSoundEvent.class, sound);
        short[] out = sound.audio.clone();
        Merge merge = new Merge();
        fire(MergeClientSoundEvent.class, merge);
        for (short[] audio : merge.audio) {
            for (int i = 0; i < Math.min(out.length, audio.length); i++) {
                out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, out[i] + audio[i]));
            }
        }
        return out;
    }

    /** The frame to play for one received voice frame, after ClientReceiveSoundEvent. */
    public short[] receive(short[] frame) {
        Received sound = new Received(frame.clone());
        fire(ClientReceiveSoundEvent.class, sound);
        return sound.audio;
    }

    /** A sine tone; amplitude is the peak in sample units (0..32767). */
    public static short[] tone(double frequencyHz, double amplitude, int samples, int sampleRate) {
        short[] frame = new short[samples];
        for (int i = 0; i < samples; i++) {
            frame[i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * frequencyHz * i / sampleRate));
        }
        return frame;
    }

    /** For example "RMS 3535.5 -> 2712.0, changed". */
    public static String summarize(short[] before, short[] after) {
        return String.format("RMS %.1f -> %.1f, %s", rms(before), rms(after),
                Arrays.equals(before, after) ? "unchanged" : "changed");
    }

    private static double rms(short[] frame) {
        if (frame == null || frame.length == 0) return 0;
        double sum = 0;
        for (short s : frame) sum += (double) s * s;
        return Math.sqrt(sum / frame.length);
    }

    private static final class Microphone implements ClientSoundEvent {
        private short[] audio;
        private final boolean whispering;

        Microphone(short[] audio, boolean whispering) {
            this.audio = audio;
            this.whispering = whispering;
        }

        @Override public short[] getRawAudio() { return audio; }
        @Override public void setRawAudio(short[] rawAudio) { audio = rawAudio; }
        @Override public boolean isWhispering() { return whispering; }
    }

    private static final class Merge implements MergeClientSoundEvent {
        private final List<short[]> audio = new ArrayList<>();

        @Override public void mergeAudio(short[] samples) { if (samples != null) audio.add(samples); }
    }

    private static final class Received implements ClientReceiveSoundEvent {
        private short[] audio;

        Received(short[] audio) { this.audio = audio; }

        @Override public short[] getRawAudio() { return audio; }
        @Override public void setRawAudio(short[] rawAudio) { audio = rawAudio; }
    }
}
