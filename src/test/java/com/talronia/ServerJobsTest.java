/*
 * Drives a live game through Game.run, which takes console-style lines and returns the text they
 * produce. The lines are chat commands starting with "/" plus words such as tick, suggest, deop,
 * disconnect and join. The tests check the mod's hidden data pack, its talronia_debug commands and
 * its two client-to-server packets. Power values are read back through TalroniaMod.getPowerValue
 * and TalroniaMod.hasPower on the object from class_310.method_1551().field_1724. All tests share
 * one game, so a test that changes lasting state (op level, connection, death) restores it at its
 * end with op, join or respawn.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_310;

/** Jobs 3 to 12: the hidden data pack, the commands and the packets, typed at the console. */
class ServerJobsTest {
    /**
     * Runs one tick before reading, as every test here lets a tick pass between changing a power
     * and checking it. The disconnect test below shows that getPowerValue can answer from a cache.
     */
    private static int powerValue(String power) {
        Game.run("tick");
        return TalroniaMod.getPowerValue(class_310.method_1551().field_1724, power);
    }

    @Test
    void hiddenPackLoadsTheOrigins() {
        // Nine matches the nine ids the suggest check below lists and the nine files
        // TalroniaResourceProviderTest finds under talronia/origins.
        assertTrue(Game.startupLog().contains("[Origins] loaded 9 origins"));
    }

    @Test
    void stateGivesTheOriginsPowersAndSuggestsTheNine() {
        String out = Game.run("/talronia_debug state kairockian");
        assertTrue(out.contains("Set origin to talronia:kairockian"));
        assertTrue(TalroniaMod.hasPower(class_310.method_1551().field_1724, "ore_diet"));
        assertFalse(TalroniaMod.hasPower(class_310.method_1551().field_1724, "insanity"));
        // The trailing space leaves an empty last word, so every origin is offered; the dispatcher
        // returns them in alphabetical order.
        assertTrue(Game.run("suggest talronia_debug state ").contains(
                "[cosmentalian, delirious, duck_warrior, false_god, kairockian, stifled, talronia_player, thresher_shark, vocaloid]"));
        // The same command given with the server prefix must print nothing.
        assertTrue(Game.run("server talronia_debug state stifled").isBlank());
    }

    @Test
    void insanityAndComboAreSetWithinRange() {
        Game.run("/talronia_debug state delirious", "/talronia_debug insanity 85");
        assertEquals(85, powerValue("insanity"));
        // 150 fails the argument's range check before the command body runs, so the value set
        // above stays at 85.
        assertTrue(Game.run("/talronia_debug insanity 150").contains("Integer must not be more than 100, found 150"));
        assertEquals(85, powerValue("insanity"));
        Game.run("/talronia_debug state vocaloid", "/talronia_debug combo 40");
        assertEquals(40, powerValue("musical_resonance_combo"));
    }

    @Test
    void prepTotemSetsTheCosts() {
        String out = Game.run("/talronia_debug prep_totem", "info");
        assertTrue(out.contains("Prepped for totem test: Food=6, XP=10, HP=1.0"));
        assertTrue(out.contains("health 1.0, food 6, saturation 5.0, level 10"), out);
    }

    @Test
    void debugCommandsNeedOpLevelTwo() {
        // After deop, two of the three commands are rejected as unknown while the radio still
        // opens; esc closes it and op restores the level for later tests.
        String out = Game.run("deop", "/talronia_debug prep_totem", "/talronia_spawn_stalker", "/talronia_open_radio", "tick", "esc", "op");
        // The -1 limit keeps trailing empty pieces, so a message at the very end still counts: two
        // messages give three pieces, and three minus one is 2.
        assertEquals(2, out.split("Unknown or incomplete command", -1).length - 1, out);
        assertTrue(out.contains("opened Karaoke Radio"), out);
    }

    @Test
    void disconnectDropsTheCachedPowerValues() {
        Game.run("/talronia_debug state delirious", "/talronia_debug insanity 30", "tick");
        var player = class_310.method_1551().field_1724;
        assertEquals(30, TalroniaMod.getPowerValue(player, "insanity"));
        var insanity = io.github.apace100.apoli.power.PowerTypeRegistry.get(new net.minecraft.class_2960("talronia", "insanity"));
        ((io.github.apace100.apoli.power.ResourcePower) io.github.apace100.apoli.component.PowerHolderComponent.KEY
                .get(player).getPower(insanity)).setValue(60);
        // Still 30: the cached value wins until something clears it.
        assertEquals(30, TalroniaMod.getPowerValue(player, "insanity"));
        Game.run("disconnect");
        // Disconnecting drops the cache, so the read now reaches the component and sees 60.
        assertEquals(60, TalroniaMod.getPowerValue(player, "insanity"));
        // Rejoins so the tests that follow run connected.
        Game.run("join");
    }

    @Test
    void comboFromTheClientIsClampedForAVocaloid() {
        Game.run("/talronia_debug state vocaloid");
        var buf = PacketByteBufs.create();
        // 250 is past the 100 that a vocaloid's combo may reach, so the server is expected to
        // clamp the value rather than reject it.
        buf.writeInt(250);
        ClientPlayNetworking.send(TalroniaMod.SYNC_COMBO_PACKET, buf);
        assertEquals(100, powerValue("musical_resonance_combo"));
    }

    @Test
    void stalkerKillOnlyForAnInsanePlayer() {
        Game.run("/talronia_debug state talronia_player", "tick");
        ClientPlayNetworking.send(TalroniaMod.STALKER_KILL_PACKET, PacketByteBufs.create());
        // A talronia_player holds no insanity, so the kill packet must be ignored and no death is
        // logged.
        assertFalse(Game.run("tick").contains("[death]"));
        Game.run("/talronia_debug state delirious", "/talronia_debug insanity 70", "tick");
        ClientPlayNetworking.send(TalroniaMod.STALKER_KILL_PACKET, PacketByteBufs.create());
        String out = Game.run("tick");
        assertTrue(out.contains("(magic)"), out);
        // (?s) lets .* run across lines; the death line may take any of three wordings.
        assertTrue(out.matches("(?s).*\\[death] Steve(( was killed by \\?\\?\\?)|('s neck was snapped by \\?\\?\\?)|('s body was mangled)).*"), out);
        // Respawns so later tests start alive.
        Game.run("respawn");
    }
}
