// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// one frame of the local microphone, before it is sent; the plugin may replace it.
package de.maxhenkel.voicechat.api.events;

public interface ClientSoundEvent extends Event {
    short[] getRawAudio();

    void setRawAudio(short[] rawAudio);

    boolean isWhispering();
}
