// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// the API handle given to a plugin (the mod uses none of its members).
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {}
