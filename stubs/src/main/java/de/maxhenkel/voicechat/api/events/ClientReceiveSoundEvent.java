// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// one received voice frame, before it is played; the plugin may replace it.
package de.maxhenkel.voicechat.api.events;

public interface ClientReceiveSoundEvent extends Event {
    short[] getRawAudio();

    void setRawAudio(short[] rawAudio);
}
