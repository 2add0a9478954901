// Stand-in for the Simple Voice Chat plugin API (de.maxhenkel.voicechat.api), which is not served here:
// where a plugin registers its event handlers.
package de.maxhenkel.voicechat.api.events;

import java.util.function.Consumer;

public interface EventRegistration {
    <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> event);
}
