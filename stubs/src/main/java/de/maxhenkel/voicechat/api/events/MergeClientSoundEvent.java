// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// lets a plugin mix its own audio into the outgoing frame.
package de.maxhenkel.voicechat.api.events;

public interface MergeClientSoundEvent extends Event {
    void mergeAudio(short[] audio);
}
