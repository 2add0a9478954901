/*
 * Checks start-up: the init message appears in the log, mixin handlers exist on two game classes,
 * the mod's sound events are in the registry, and its game tests pass.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1007;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Jobs 1, 2 and 30: loading the mod, its sound events and its game tests. */
class LoadingTest {
    private static boolean hasHandler(Class<?> target, String handler) {
        // Matches by substring rather than equality, so a handler whose name has extra text around
        // it is still found.
        return Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains(handler));
    }

    @Test
    void startInitializesTheModAndAppliesBothMixinLists() {
        assertTrue(Game.startupLog().contains("Talronia Origin Mod initialized!"));
        assertTrue(hasHandler(class_1308.class, "onSetTarget"));
        assertTrue(hasHandler(class_1007.class, "onScale"));
    }

    @Test
    void soundEventsAreRegistered() {
        // An empty run() makes sure the game is started before the registry is read.
        Game.run();
        for (String id : new String[] {"music.dream_fight", "music.mindful_killing", "music.salad_slaughter",
                "music.factory_invasion", "stalker.hit", "stalker.warning"}) {
            assertTrue(class_7923.field_41172.method_10250(new class_2960("talronia", id)), id);
        }
    }

    @Test
    void gameTestsPass() {
        // All four game tests must pass, with none failing.
        assertTrue(Game.run("gametest").contains("4 passed, 0 failed"));
    }
}
