// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// any voice chat event.
package de.maxhenkel.voicechat.api.events;

public interface Event {}
